/*
 * Starts the credential login on a button click; the work itself is done by the login screen's
 * attemptLogin.
 */
package com.mirovik.video;

import android.view.View;

import com.mirovik.vku.data.AppLog;

class LoginClickListener implements View.OnClickListener {
    final VkuLogin login;

    LoginClickListener(VkuLogin l) {
        login = l;
    }

    @Override
    public void onClick(View v) {
        AppLog.debug("VkuLogin", "start login");
        login.attemptLogin();
    }
}
