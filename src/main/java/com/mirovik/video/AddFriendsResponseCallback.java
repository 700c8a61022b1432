/*
 * Listens for the end of an AddFriends request and only logs the returned error code. A failed
 * transaction does nothing, and nothing is passed back to the screen.
 */
package com.mirovik.video;

import com.mirovik.vku.data.AppLog;
import com.mirovik.vku.api.ErrorCodeAckResponse;
import com.mirovik.vku.api.Transaction;
import com.mirovik.vku.api.TransactionListener;

class AddFriendsResponseCallback implements TransactionListener {

	final AddFriends addFriends;
	
	AddFriendsResponseCallback(AddFriends addFriends) {
		this.addFriends = addFriends;
	}
	
	@Override
	public void onTransactionDone(Transaction trans) {

    	ErrorCodeAckResponse rsp = (ErrorCodeAckResponse) trans.getResponse();
    	// A null response skips the log, so a missing body never reaches the field read.
    	if(rsp!=null){
	    	AppLog.debug("AddFriends", "rsp.result:"+rsp.errorCode);
    	}

	}

	@Override
	public void onTransactionFailed(Transaction trans, int errorCode) {
		
	}

}
