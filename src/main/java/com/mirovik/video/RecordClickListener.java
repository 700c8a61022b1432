/*
 * Record button handler for VideoShot that checks in order: external storage must be mounted, then
 * UserManager.isPaike() must be true or the user is offered login. A click then either starts
 * recording or, while recording, asks the handler to stop.
 */
package com.mirovik.video;

import android.app.AlertDialog;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;
import com.mirovik.vku.data.UserManager;

class RecordClickListener implements View.OnClickListener {
    final VideoShot videoShot;

    RecordClickListener(VideoShot videoShot) {
        this.videoShot = videoShot;
    }

    @Override
    public void onClick(View view) {
        String externalStorageState = Environment.getExternalStorageState();
        if (!externalStorageState.equals("mounted")) {
            Toast.makeText(this.videoShot.getApplicationContext(), R.string.error_record_init_no_sdcard, Toast.LENGTH_SHORT).show();
        } else if (!UserManager.isPaike()) {
            new AlertDialog.Builder(this.videoShot.context).setMessage(R.string.tip_login_before_capture).setPositiveButton(R.string.dlg_login_now, new PositiveDialogListener(this)).setNegativeButton(R.string.dlg_later, new CancelDialogListener(this)).show();
        } else if (this.videoShot.recording) {
            // stopping is only allowed after at least 5 seconds of the 30 second recording
            if (!this.videoShot.stopped && 30 - this.videoShot.countdown >= 5) {
                // Example: countdown 27 means 3 seconds recorded, so the click is ignored; at 25
                // it stops. stopped is set first so repeated clicks send only one stop.
                this.videoShot.stopped = true;
                this.videoShot.handler.sendEmptyMessage(2);
            }
        } else {
            this.videoShot.startRecording();
        }
    }
}
