package com.mirovik.video;

import android.content.DialogInterface;

import com.mirovik.vku.data.UserManager;

class CopyTextDialogListener implements DialogInterface.OnClickListener {
    final LogoutClickListener dialog;

    CopyTextDialogListener(LogoutClickListener logoutclicklistener) {
        dialog = logoutclicklistener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Logs in again with the account's mobile. Nothing happens without an account or a mobile.
        String mobile = null;
        if (this.dialog.setting.account != null) {
            mobile = this.dialog.setting.account.getMobile();
        }
        if (mobile != null) {
            UserManager.loginWithToken(mobile, new LoginCallback2(this));
        }
    }
}
