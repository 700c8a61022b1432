/*
 * Camera autofocus callback for VideoShot that only logs whether focusing succeeded; it changes no
 * state and never touches the camera it receives.
 */
package com.mirovik.video;

import android.hardware.Camera;
import com.mirovik.vku.data.AppLog;

class AutoFocusListener implements Camera.AutoFocusCallback {
    final VideoShot videoShot;

    AutoFocusListener(VideoShot videoShot) {
        this.videoShot = videoShot;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        AppLog.debug("VideoShot", "onAutoFocus:" + success);
    }
}
