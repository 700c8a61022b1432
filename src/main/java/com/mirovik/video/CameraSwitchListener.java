/*
 * Click handler that logs the request and asks VideoShot to switch cameras; all the switching
 * itself happens in switchCamera.
 */
package com.mirovik.video;

import android.view.View;
import com.mirovik.vku.data.AppLog;

class CameraSwitchListener implements View.OnClickListener {
    final VideoShot videoShot;

    CameraSwitchListener(VideoShot videoShot) {
        this.videoShot = videoShot;
    }

    @Override
    public void onClick(View view) {
        AppLog.debug("VideoShot", "switch camera");
        this.videoShot.switchCamera();
    }
}
