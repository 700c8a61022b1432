/*
 * Touch listener on the preview surface that triggers VideoShot's autofocus on every touch event,
 * including each move and release.
 */
package com.mirovik.video;

import android.view.MotionEvent;
import android.view.View;
import com.mirovik.vku.data.AppLog;

class VideoShotTouchListener implements View.OnTouchListener {
    final VideoShot videoShot;

    VideoShotTouchListener(VideoShot videoShot) {
        this.videoShot = videoShot;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        AppLog.debug("VideoShot", "mSurfaceView - onTouch");
        this.videoShot.triggerAutoFocus();
        // Returning false leaves the event unconsumed, so other handling of it still runs.
        return false;
    }
}
