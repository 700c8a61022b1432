/*
 * Close button handler that finishes VideoShot directly, without checking recording state.
 */
package com.mirovik.video;

import android.view.View;

class VideoShotCloseListener implements View.OnClickListener {
    final VideoShot videoShot;

    VideoShotCloseListener(VideoShot videoShot) {
        this.videoShot = videoShot;
    }

    @Override
    public void onClick(View view) {
        this.videoShot.finish();
    }
}
