package com.mirovik.sns.renren.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/**
 * The LinearLayout holds only a padded spinner. The Handler binds to the constructing thread's
 * Looper.
 */
public class ProfilePhotoView extends LinearLayout
{
  private Handler handler;
  private ProgressBar progressBar;

  public ProfilePhotoView(Context context)
  {
    super(context);
    initView();
  }

  public ProfilePhotoView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    initView();
  }

  private void initView()
  {
    this.handler = new Handler();
    this.progressBar = new ProgressBar(getContext());
    // -1 by -1 is MATCH_PARENT both ways, and 0 below is VISIBLE.
    this.progressBar.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
    this.progressBar.setVisibility(0);
    this.progressBar.setPadding(5, 5, 5, 5);
    addView(this.progressBar);
  }
}
