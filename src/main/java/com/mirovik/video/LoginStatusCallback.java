/*
 * Posts a login transaction's ProfileResponse to the login screen's handler as message 3, the code
 * that reaches handleLoginResult. Failure codes go to postErrorCode, so it behaves line for line
 * like LoginResultCallback.
 */
package com.mirovik.video;

import android.os.Message;

import com.mirovik.vku.api.ProfileResponse;
import com.mirovik.vku.api.Transaction;
import com.mirovik.vku.api.TransactionListener;

//登录执行结果回调
class LoginStatusCallback implements TransactionListener {
    final VkuLogin login;

    LoginStatusCallback(VkuLogin l) {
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
