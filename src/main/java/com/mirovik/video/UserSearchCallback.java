package com.mirovik.video;

import android.os.Message;

import com.mirovik.vku.api.UserListResponse;
import com.mirovik.vku.api.Transaction;
import com.mirovik.vku.api.TransactionListener;

/**
 * Hands a page of found users to the Search handler as message 1; failures go as message 7.
 */
class UserSearchCallback implements TransactionListener {
    final Search search;

    UserSearchCallback(Search search) {
        this.search = search;
    }

    @Override
    public void onTransactionDone(Transaction transaction) {
        UserListResponse response = (UserListResponse) transaction.getResponse();
        Message msg = Message.obtain();
        msg.what = 1;
        msg.obj = response == null ? null : response.users;
        search.handler.sendMessage(msg);
    }

    @Override
    public void onTransactionFailed(Transaction transaction, int error) {
        search.handler.sendMessage(Message.obtain(search.handler, 7, error, 0));
    }
}
