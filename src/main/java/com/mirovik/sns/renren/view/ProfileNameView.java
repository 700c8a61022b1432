/*
 * TextView subclass whose three constructors each call initHandler, so every instance holds its
 * own Handler tied to the Looper of the thread that built it.
 */
package com.mirovik.sns.renren.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.TextView;

public class ProfileNameView extends TextView
{
  private Handler handler;

  public ProfileNameView(Context context)
  {
    super(context);
    initHandler();
  }

  public ProfileNameView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    initHandler();
  }

  public ProfileNameView(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    initHandler();
  }

  private void initHandler()
  {
    // new Handler() needs a Looper on the calling thread, so this view must be constructed on such
    // a thread, for example the UI thread.
    this.handler = new Handler();
  }
}
