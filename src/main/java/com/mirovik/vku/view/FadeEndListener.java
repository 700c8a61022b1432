/*
 * Hides the whole stream menu once its animation ends; repeat and start events are ignored.
 */
package com.mirovik.vku.view;

import android.view.View;
import android.view.animation.Animation;

import com.mirovik.vku.data.AppLog;

class FadeEndListener implements Animation.AnimationListener {

  final StreamMenu menu;

  FadeEndListener(StreamMenu menu) {
    this.menu = menu;
  }

  @Override
  public void onAnimationEnd(Animation arg0) {
    AppLog.debug("StreamMenu", "onAnimationEnd");
    // GONE takes the menu out of layout, not only out of sight.
    menu.setVisibility(View.GONE);
  }

  @Override
  public void onAnimationRepeat(Animation arg0) {
  }

  @Override
  public void onAnimationStart(Animation arg0) {
  }
}
