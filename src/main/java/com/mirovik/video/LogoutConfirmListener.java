package com.mirovik.video;

import android.content.DialogInterface;

import com.mirovik.vku.data.UserManager;

class LogoutConfirmListener implements DialogInterface.OnClickListener {
    final LogoutClickListener dialog;

    LogoutConfirmListener(LogoutClickListener logoutclicklistener) {
        dialog = logoutclicklistener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Logs in the device's guest user with the analytics session id, as the start does.
        // Nothing happens without a tracker or a session id.
        String mobile = null;
        if (this.dialog.setting.tracker != null) {
            mobile = this.dialog.setting.tracker.getSessionId();
        }
        if (mobile != null) {
            UserManager.loginWithToken(mobile, new LogoutGuestLoginCallback(this));
        }
    }
}
