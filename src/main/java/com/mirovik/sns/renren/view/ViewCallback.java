/*
 * View callback interface: refresh, save and restore state in a Bundle, and receive ResponseBean
 * replies.
 */
package com.mirovik.sns.renren.view;

import android.os.Bundle;

import com.mirovik.sns.renren.api.ResponseBean;

public abstract interface ViewCallback
{
  public abstract void refresh();

  public abstract void restoreState(Bundle state);

  public abstract void onResponse(ResponseBean response);

  public abstract void saveState(Bundle state);
}
