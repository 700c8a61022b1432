/*
 * Runs login-screen actions on the handler's thread, so transaction callbacks from other threads
 * can safely end up touching views.
 */
package com.mirovik.video;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.mirovik.vku.api.ProfileResponse;

class LoginHandler extends Handler {
    final VkuLogin login;

    LoginHandler(VkuLogin l) {
        super();
        login = l;
    }

    @Override
    public void handleMessage(Message msg) {
        // Message codes: 1 toasts a login error, 2 shows a network error for arg1, 3 handles a
        // ProfileResponse, 4 and 5 show and hide the progress dialog, and 6 logs in with a session
        // string. Any other code is ignored.
        switch (msg.what) {
            case 1:
                Toast.makeText(login.context, R.string.error_login, Toast.LENGTH_LONG)
                        .show();
                break;
            case 2:
                login.showNetworkError(msg.arg1);
                break;
            case 3:
                login.handleLoginResult((ProfileResponse) msg.obj);
                break;
            case 4:
                // The isShowing checks make repeated show or hide messages harmless.
                if (!login.progressDialog.isShowing()) {
                    login.progressDialog.show();
                }
                break;
            case 5:
                if (login.progressDialog.isShowing()) {
                    login.progressDialog.dismiss();
                }
                break;
            case 6:
                login.loginWithSession((String) msg.obj);
                break;
        }
    }

}
