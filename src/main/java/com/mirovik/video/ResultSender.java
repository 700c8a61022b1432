/*
 * Transaction listener that posts a StatusCodeResponse as message 2 to the handler of the edit
 * screen, reached through the dialog listener's owner.
 */
package com.mirovik.video;

import android.os.Message;
import com.mirovik.vku.api.StatusCodeResponse;
import com.mirovik.vku.api.Transaction;
import com.mirovik.vku.api.TransactionListener;

class ResultSender implements TransactionListener {
    final DialogOkListener dialogOkListener;

    ResultSender(DialogOkListener dialogOkListener) {
        this.dialogOkListener = dialogOkListener;
    }

    @Override
    public void onTransactionDone(Transaction transaction) {
        StatusCodeResponse response = (StatusCodeResponse) transaction.getResponse();
        Message message = Message.obtain();
        message.what = 2;
        message.obj = response;
        this.dialogOkListener.owner.edit.handler.sendMessage(message);
    }

    /**
     * Failures are ignored, so nothing is posted and the edit screen gets no reply.
     */
    @Override
    public void onTransactionFailed(Transaction transaction, int errorCode) {
    }
}
