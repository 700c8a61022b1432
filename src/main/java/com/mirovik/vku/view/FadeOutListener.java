/*
 * When the animation ends, hides the menu's anchor view if one is set; other animation events are
 * ignored.
 */
package com.mirovik.vku.view;

import android.view.View;
import android.view.animation.Animation;

class FadeOutListener implements Animation.AnimationListener {
  final StreamMenu menu;

  FadeOutListener(StreamMenu menu) {
    this.menu = menu;
  }

  @Override
  public void onAnimationEnd(Animation arg0) {
    if (menu.anchorView != null) {
      menu.anchorView.setVisibility(View.GONE);
    }
  }

  @Override
  public void onAnimationRepeat(Animation arg0) {
  }

  @Override
  public void onAnimationStart(Animation arg0) {
  }

}
