/*
 * Forwards the outcome of an AtFriends list request to the screen's handler, so all UI work
 * happens on that handler's thread. A finished transaction posts message 0 carrying the
 * ItemListResponse; a failed one posts an empty message 2.
 */
package com.mirovik.video;

import android.os.Message;

import com.mirovik.vku.api.ItemListResponse;
import com.mirovik.vku.api.Transaction;
import com.mirovik.vku.api.TransactionListener;

class AtFriendsResponseHandler implements TransactionListener {
	final AtFriends atFriends;
	
	AtFriendsResponseHandler(AtFriends atFriends) {
		this.atFriends = atFriends;
	}
	
	@Override
	public void onTransactionDone(Transaction trans) {
    	ItemListResponse rsp = (ItemListResponse) trans.getResponse();
    	
        Message msg = atFriends.handler.obtainMessage();
        msg.what = 0;
        msg.obj = rsp;
        atFriends.handler.sendMessage(msg);
	}
    
	@Override
	public void onTransactionFailed(Transaction trans, int errorCode) {
		atFriends.handler.sendEmptyMessage(2);
	}

}
