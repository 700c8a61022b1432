package com.mirovik.sns.renren.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Every constructor creates a no-argument Handler, so the view must be built on a thread that has
 * a Looper.
 */
public class ProfileNameView extends TextView
{
  private Handler handler;

  public ProfileNameView(Context paramContext)
  {
    super(paramContext);
    initHandler();
  }

  public ProfileNameView(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
    initHandler();
  }

  public ProfileNameView(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
  {
    super(paramContext, paramAttributeSet, paramInt);
    initHandler();
  }

  private void initHandler()
  {
    this.handler = new Handler();
  }
}
