/*
 * Delivers an item list reply for AtFriendsLoadMoreListener to the at-friends handler as what 1,
 * and any failure as what 2 whatever its code.
 */
package com.mirovik.video;

import android.os.Message;

import com.mirovik.vku.api.ItemListResponse;
import com.mirovik.vku.api.Transaction;
import com.mirovik.vku.api.TransactionListener;

class SendMessageCallback implements TransactionListener
{
    SendMessageCallback(AtFriendsLoadMoreListener atfriendsloadmorelistener)
    {
        owner = atfriendsloadmorelistener;
    }

    @Override
    public void onTransactionDone(Transaction transaction)
    {
        Message message;
        ItemListResponse itemlistresponse = (ItemListResponse)transaction.getResponse();
        message = owner.atFriends.handler.obtainMessage();
        message.what = 1;
        // The response is passed on unchecked, even when null, so the handler must cope with a
        // null obj.
        message.obj = itemlistresponse;
        owner.atFriends.handler.sendMessage(message);
    }

    @Override
    public void onTransactionFailed(Transaction transaction, int i)
    {
        // Failures reach the handler as what 2, the network error.
        owner.atFriends.handler.sendEmptyMessage(2);
    }

    final AtFriendsLoadMoreListener owner;
}
