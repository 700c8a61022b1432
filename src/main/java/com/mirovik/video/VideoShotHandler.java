/*
 * Runs VideoShot timer and camera work by message code: 0 blinks the capture icon, 1 ticks the
 * countdown, 2 stops recording and 3 always autofocuses. Code 4 autofocuses only when autofocus is
 * supported and the orientation sensor asks for it; other codes are ignored.
 */
package com.mirovik.video;

import android.os.Handler;
import android.os.Message;

class VideoShotHandler extends Handler {
    final VideoShot videoShot;

    VideoShotHandler(VideoShot videoShot) {
        this.videoShot = videoShot;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 0:
                this.videoShot.blinkCaptureIcon();
                return;
            case 1:
                this.videoShot.tickCountdown();
                return;
            case 2:
                this.videoShot.stopRecording();
                return;
            case 3:
                this.videoShot.triggerAutoFocus();
                return;
            case 4:
                if (this.videoShot.autoFocusSupported && this.videoShot.orientationSensor.shouldAutoFocus()) {
                    this.videoShot.triggerAutoFocus();
                    return;
                }
                return;
            default:
                return;
        }
    }
}
