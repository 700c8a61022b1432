/*
 * Returns a friends list request for the AtFriends screen. On success the ItemListResponse is
 * posted to the screen's handler as message 0. On failure the pull-to-refresh on the friends list
 * is only marked complete, so its indicator does not keep spinning.
 */
package com.mirovik.video;

import android.os.Message;

import com.mirovik.vku.api.ItemListResponse;
import com.mirovik.vku.api.Transaction;
import com.mirovik.vku.api.TransactionListener;

class VideoEditResponseListener implements TransactionListener {
	final AtFriendsRefreshListener owner;

	VideoEditResponseListener(AtFriendsRefreshListener aRefreshListener) {
		this.owner = aRefreshListener;
	}

	@Override
	public void onTransactionDone(Transaction t) {
		ItemListResponse itemListResponse = (ItemListResponse) t.getResponse();
		Message message = this.owner.atFriends.handler.obtainMessage();
		message.what = 0;
		message.obj = itemListResponse;
		this.owner.atFriends.handler.sendMessage(message);
	}

	@Override
	public void onTransactionFailed(Transaction t, int errorCode) {
		this.owner.atFriends.friendsListView.onRefreshComplete();
	}
}
