/*
 * Handles the dialog's cancel button by cancelling the dialog; the stored owner is not used here.
 */
package com.mirovik.video;

import android.content.DialogInterface;

class ReportCancelClickListener implements DialogInterface.OnClickListener {
    final ReportOwner owner;

    ReportCancelClickListener(ReportOwner o) {
        owner = o;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
