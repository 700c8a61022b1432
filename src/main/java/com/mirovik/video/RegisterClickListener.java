/*
 * Opens the registration screen for a result under request code 1, the code the login screen gets
 * back along with the registration result.
 */
package com.mirovik.video;

import android.content.Intent;
import android.view.View;

class RegisterClickListener implements View.OnClickListener {
    final VkuLogin login;

    RegisterClickListener(VkuLogin l) {
        login = l;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(login.context, VkuReg.class);
        login.startActivityForResult(intent, 1);
    }
}
