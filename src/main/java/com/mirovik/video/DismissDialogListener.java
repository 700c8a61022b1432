/*
 * Cancels the dialog whose button was clicked, so the home screen continues unchanged.
 */
package com.mirovik.video;

import android.content.DialogInterface;

class DismissDialogListener implements android.content.DialogInterface.OnClickListener {
    final VkuHome home;

    DismissDialogListener(VkuHome vkuhome) {
        home = vkuhome;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
