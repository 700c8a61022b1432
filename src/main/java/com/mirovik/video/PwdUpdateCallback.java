/*
 * Turns the password update reply into a what 1 message for ChangePwd's handler, with the error
 * code in arg1 and the server text in obj.
 */
package com.mirovik.video;

import android.os.Message;

import com.mirovik.vku.api.ErrorMessageResponse2;
import com.mirovik.vku.api.Transaction;
import com.mirovik.vku.api.TransactionListener;

class PwdUpdateCallback implements TransactionListener
{
    PwdUpdateCallback(ChangePwd changepwd)
    {
        pwd = changepwd;
    }

    @Override
    public void onTransactionDone(Transaction transaction)
    {
        ErrorMessageResponse2 response = (ErrorMessageResponse2)transaction.getResponse();
        Message message = Message.obtain();
        message.what = 1;
        int i;
        String s;
        if (response != null)
        {
            i = response.errorCode;
            s = response.errorMsg;
        } else
        {
            s = null;
            // A null response is reported as code -1 with no text, so the handler shows its
            // generic error.
            i = -1;
        }
        message.arg1 = i;
        message.obj = s;
        pwd.handler.sendMessage(message);
    }

    @Override
    public void onTransactionFailed(Transaction transaction, int i)
    {
    }

    final ChangePwd pwd;
}
