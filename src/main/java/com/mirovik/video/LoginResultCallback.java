/*
 * Turns a login transaction's outcome into work for the login screen. Success posts the
 * ProfileResponse as message 3, which the login handler passes to handleLoginResult, and a failure
 * passes its error code to postErrorCode.
 */
package com.mirovik.video;

import android.os.Message;

import com.mirovik.vku.api.ProfileResponse;
import com.mirovik.vku.api.Transaction;
import com.mirovik.vku.api.TransactionListener;

class LoginResultCallback implements TransactionListener {
    final VkuLogin login;

    LoginResultCallback(VkuLogin l) {
        login = l;
    }

    @Override
    public void onTransactionDone(Transaction transaction) {
        ProfileResponse response = (ProfileResponse) transaction.getResponse();
        Message msg = Message.obtain();
        msg.what = 3;
        msg.obj = response;
        login.handler.sendMessage(msg);
    }

    @Override
    public void onTransactionFailed(Transaction transaction, int error) {
        login.postErrorCode(error);
    }
}
