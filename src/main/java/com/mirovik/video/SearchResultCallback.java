package com.mirovik.video;

import android.os.Message;

import com.mirovik.vku.api.ErrorCodeAckResponse;
import com.mirovik.vku.api.SetAttentionRequest;
import com.mirovik.vku.api.Transaction;
import com.mirovik.vku.api.TransactionListener;

/**
 * Hands a follow reply to the Search handler as message 8: the action in arg1, the reply's error
 * code in arg2 and the followed uid in obj.
 */
class SearchResultCallback implements TransactionListener {
    final Search search;

    SearchResultCallback(Search search) {
        this.search = search;
    }

    @Override
    public void onTransactionDone(Transaction transaction) {
        ErrorCodeAckResponse response = (ErrorCodeAckResponse) transaction.getResponse();
        SetAttentionRequest request = (SetAttentionRequest) transaction.getRequest();
        if (response != null)
            search.handler.sendMessage(Message.obtain(search.handler, 8, request.action, response.errorCode, request.targetId));
    }

    @Override
    public void onTransactionFailed(Transaction transaction, int error) {
        search.handler.sendMessage(Message.obtain(search.handler, 7, error, 0));
    }
}
