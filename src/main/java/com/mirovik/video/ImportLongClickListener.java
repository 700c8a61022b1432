/*
 * Handles a long press for import. A user for whom isPaike is false gets a dialog offering login
 * now or later, and any other user goes straight to the VkuVideoCut screen.
 */
package com.mirovik.video;

import android.content.Intent;
import android.view.View;

import com.mirovik.vku.data.UserManager;

class ImportLongClickListener implements android.view.View.OnLongClickListener {
    final VkuHome home;

    ImportLongClickListener(VkuHome vkuhome) {
        home = vkuhome;
    }

    @Override
    public boolean onLongClick(View v) {
        if (!UserManager.isPaike()) {
            (new android.app.AlertDialog.Builder(home.context))
                    .setMessage(R.string.tip_login_before_import)
                    .setPositiveButton(R.string.dlg_login_now,
                            new HomeImportLoginListener(this))
                    .setNegativeButton(R.string.dlg_later,
                            new HomeImportCancelListener(this)).show();
        } else {
            Intent intent = new Intent(home.getApplicationContext(), VkuVideoCut.class);
            home.startActivity(intent);
        }
        // Returning true consumes the long press in both branches, so no click follows it.
        return true;
    }
}
