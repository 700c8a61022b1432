package com.mirovik.video;

import android.view.animation.Animation;

/**
 * Listens to the labels' slide-up; the panel is already hidden when it starts, so nothing is left
 * to do.
 */
class HideAnimationListener implements Animation.AnimationListener {
    final StreamContainer container;

    HideAnimationListener(StreamContainer streamcontainer) {
        container = streamcontainer;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }
}
