/*
 * Handles the dialog's negative button by cancelling the dialog; the VideoOwner reference is held
 * but not used.
 */
package com.mirovik.video;

import android.content.DialogInterface;

class VideoCancelClickListener implements DialogInterface.OnClickListener {
    final VideoOwner owner;

    VideoCancelClickListener(VideoOwner o) {
        owner = o;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
