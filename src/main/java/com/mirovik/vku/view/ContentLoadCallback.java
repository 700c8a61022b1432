/*
 * Turns a finished label-videos transaction into a what=1 message on the container's handler. The
 * request offset goes in arg1 and the loaded briefs, or null, go in obj. A failed transaction
 * posts nothing.
 */
package com.mirovik.vku.view;

import android.os.Message;

import com.mirovik.vku.api.LabelVideosRequest;
import com.mirovik.vku.api.Transaction;
import com.mirovik.vku.api.TransactionListener;
import com.mirovik.vku.api.VideoBriefListResponse;

class ContentLoadCallback implements TransactionListener {
	ContentLoadCallback(HorizontalViewContainer view) {owner = view;}

	public void onTransactionDone(Transaction trans) {
		VideoBriefListResponse response = (VideoBriefListResponse)trans.getResponse();
		LabelVideosRequest request = (LabelVideosRequest)trans.getRequest();
		
		Message msg = Message.obtain();
		// more videos loaded
		msg.what = 1;
		// The offset tells updateVideos2 where the new briefs belong in the list.
		msg.arg1 = request.offset;
		
    	// A null response still posts a message, so the receiver sees obj as null.
    	if (response != null) {
    		msg.obj = response.briefs;
    	} else
    		msg.obj = null;
    	
    	owner.handler.sendMessage(msg);
	}
	
	public void onTransactionFailed(Transaction trans, int error) {
		
	}
	
	final HorizontalViewContainer owner;
}
