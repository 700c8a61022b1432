/*
 * Exits the app through VkuHome.exitApp when the dialog button is clicked.
 */
package com.mirovik.video;

import android.content.DialogInterface;

class RetryDialogListener implements android.content.DialogInterface.OnClickListener {
    final VkuHome home;

    RetryDialogListener(VkuHome vkuhome) {
        home = vkuhome;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        home.exitApp();
    }
}
