/*
 * Cancels the dialog whose button was clicked and does nothing else.
 */
package com.mirovik.video;

import android.content.DialogInterface;

class CancelDialogListener implements android.content.DialogInterface.OnClickListener {
    final RecordClickListener dialog;

    CancelDialogListener(RecordClickListener recordclicklistener) {
        dialog = recordclicklistener;
    }

    @Override
    public void onClick(DialogInterface dialog1, int which) {
        dialog1.cancel();
    }
}
