/*
 * Dialog confirm handler that starts the upgrade service, then posts the activity's upgradeTask to
 * its handler with zero delay, so the task runs after the current message finishes.
 */
package com.mirovik.video;

import android.content.DialogInterface;

class UpgradeConfirmListener implements DialogInterface.OnClickListener {
    final VkuActivity activity;

    UpgradeConfirmListener(VkuActivity vkuActivity) {
        this.activity = vkuActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        this.activity.startUpgradeService();
        this.activity.handler.postDelayed(this.activity.upgradeTask, 0);
    }
}
