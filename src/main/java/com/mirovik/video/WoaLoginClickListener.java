/*
 * Starts login through SndaLoginSdk. When the SDK reports no login, it opens VkuLoginWoa for a
 * result with request code 2. Otherwise it shows progress and logs in with a VkuLoginCallback
 * wrapping this listener.
 */
package com.mirovik.video;

import android.content.Intent;
import android.view.View;

import com.mirovik.vku.data.AppLog;
import com.quararex.login.sdk.SndaLoginSdk;

class WoaLoginClickListener implements View.OnClickListener {
    final VkuLogin login;

    WoaLoginClickListener(VkuLogin l) {
        login = l;
    }

    @Override
    public void onClick(View v) {
        AppLog.debug("VkuLogin", "woa start login");

        if (!SndaLoginSdk.isLoggedIn(login.getApplicationContext())) {
            Intent startLoginWoaService = new Intent(login,VkuLoginWoa.class);
            login.startActivityForResult(startLoginWoaService, 2);
        } else {

            // The check keeps a second tap from calling show again on a dialog that is already
            // visible.
            if (!login.progressDialog.isShowing()) {
                login.progressDialog.show();
            }

            SndaLoginSdk.loginWithCallback(new VkuLoginCallback(this),
                    login.getApplicationContext(), null);
        }
    }
}
