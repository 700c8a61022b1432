/*
 * Click handler for importing a video: when UserManager.isPaike() is false the user gets a dialog
 * offering to log in now or later; otherwise VkuVideoCut opens.
 */
package com.mirovik.video;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import com.mirovik.vku.data.UserManager;

class ImportVideoClickListener implements View.OnClickListener {
    final VideoShot videoShot;

    ImportVideoClickListener(VideoShot videoShot) {
        this.videoShot = videoShot;
    }

    @Override
    public void onClick(View view) {
        if (!UserManager.isPaike()) {
            new AlertDialog.Builder(this.videoShot.context).setMessage(R.string.tip_login_before_import).setPositiveButton(R.string.dlg_login_now, new VideoShotImportLoginListener(this)).setNegativeButton(R.string.dlg_later, new VideoShotImportCancelListener(this)).show();
            return;
        }
        Intent intent = new Intent(this.videoShot.getApplicationContext(), VkuVideoCut.class);
        // Request code 1000 identifies this launch when VideoShot receives the activity result.
        this.videoShot.startActivityForResult(intent, 1000);
    }
}
