package com.mirovik.video;

import android.os.Message;

import com.mirovik.vku.api.Transaction;
import com.mirovik.vku.api.TransactionListener;
import com.mirovik.vku.api.RecommendUserRequest;
import com.mirovik.vku.api.RecommendedUsersResponse;

class FriendRelationCallback implements TransactionListener
{
    FriendRelationCallback(AddFriends addfriends)
    {
        friends = addfriends;
    }

    @Override
    public void onTransactionDone(Transaction transaction)
    {
        RecommendedUsersResponse response = (RecommendedUsersResponse)transaction.getResponse();
        // The user list goes out as what 1 with the tab it was asked for; a null response sends
        // nothing.
        if (response != null)
        {
            Message message = Message.obtain();
            message.what = 1;
            message.obj = response.users;
            message.getData().putString("type", ((RecommendUserRequest)transaction.getRequest()).type);
            friends.messageHandler.sendMessage(message);
        }
    }

    @Override
    public void onTransactionFailed(Transaction transaction, int i)
    {
        // Transport failures pass their code to onError as what 7.
        friends.messageHandler.sendMessage(Message.obtain(friends.messageHandler, 7, i, 0));
    }

    final AddFriends friends;
}
