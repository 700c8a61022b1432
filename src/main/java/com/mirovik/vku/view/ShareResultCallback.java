/*
 * Reports the result of a share transaction to the handler of the view reached through
 * owner.owner. An errorCode of 0 sends empty message 1, and any other code sends message 2
 * carrying the response's errorMsg. Failed transactions produce no message.
 */
package com.mirovik.vku.view;

import android.os.Message;

import com.mirovik.vku.api.ErrorCodeMessageResponse;
import com.mirovik.vku.api.Transaction;
import com.mirovik.vku.api.TransactionListener;
import com.mirovik.vku.data.AppLog;

class ShareResultCallback implements TransactionListener {
    final ShowLoginDialogClickListener owner;

    ShareResultCallback(ShowLoginDialogClickListener showlogindialogclicklistener) {
        owner = showlogindialogclicklistener;
    }

    @Override
    public void onTransactionDone(Transaction t) {
        // The cast ties this callback to transactions whose response is an
        // ErrorCodeMessageResponse.
        ErrorCodeMessageResponse response = (ErrorCodeMessageResponse)t.getResponse();
        if (response.errorCode == 0) {
            AppLog.debug("VideoDetail", "share succeed");
            owner.owner.handler.sendEmptyMessage(1);
        } else {
            AppLog.debug("VideoDetail", "share failed");
            Message msg = owner.owner.handler.obtainMessage(2, response.errorMsg);
            owner.owner.handler.sendMessage(msg);
        }
    }

    @Override
    public void onTransactionFailed(Transaction transaction, int i) {
    }
}
