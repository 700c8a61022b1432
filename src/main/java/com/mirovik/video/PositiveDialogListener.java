/*
 * Sends the user to the login screen through the VideoShot held by the RecordClickListener when
 * the button is clicked.
 */
package com.mirovik.video;

import android.content.DialogInterface;

class PositiveDialogListener implements android.content.DialogInterface.OnClickListener {
    final RecordClickListener dialog;

    PositiveDialogListener(RecordClickListener recordclicklistener) {
        dialog = recordclicklistener;
    }

    @Override
    public void onClick(DialogInterface dialog1, int which) {
        dialog.videoShot.goToLogin();
    }
}
