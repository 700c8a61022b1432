/*
 * Closes the login screen when its close button is clicked; no other cleanup is done here.
 */
package com.mirovik.video;

import android.view.View;

class LoginCloseClickListener implements View.OnClickListener {
    final VkuLogin login;

    LoginCloseClickListener(VkuLogin l) {
        login = l;
    }

    @Override
    public void onClick(View v) {
        login.finish();
    }
}
