/*
 * Transaction listener that relays an HkDetailResponse to a handler as a message with the code
 * chosen at construction, so one class can serve several requests.
 */
package com.mirovik.video;

import android.os.Handler;
import android.os.Message;
import com.mirovik.vku.api.HkDetailResponse;
import com.mirovik.vku.api.Transaction;
import com.mirovik.vku.api.TransactionListener;

class MessageForwarder implements TransactionListener {
    final int what;
    final HeadViewPolicyGenerator generator;
    final Handler handler;

    MessageForwarder(HeadViewPolicyGenerator generator, int what, Handler handler) {
        this.generator = generator;
        this.what = what;
        this.handler = handler;
    }

    @Override
    public void onTransactionDone(Transaction transaction) {
        HkDetailResponse response = (HkDetailResponse) transaction.getResponse();
        Message message = Message.obtain();
        message.what = this.what;
        message.obj = response;
        this.handler.sendMessage(message);
    }

    /**
     * Failures never reach the handler; the error code goes straight to the generator's
     * videoShow.showError.
     */
    @Override
    public void onTransactionFailed(Transaction transaction, int errorCode) {
        this.generator.videoShow.showError(errorCode);
    }
}
