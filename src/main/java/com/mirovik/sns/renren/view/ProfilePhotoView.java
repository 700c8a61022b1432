/*
 * LinearLayout that, from either constructor, creates a Handler bound to the building thread's
 * Looper and adds a visible ProgressBar filling the layout as its only child.
 */
package com.mirovik.sns.renren.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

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
    // MATCH_PARENT for both width and height makes the spinner take the whole layout; 5-pixel
    // padding is then applied on every side.
    this.progressBar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    this.progressBar.setVisibility(View.VISIBLE);
    this.progressBar.setPadding(5, 5, 5, 5);
    addView(this.progressBar);
  }
}
