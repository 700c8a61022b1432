/*
 * Handles a page of conversation updates. A page of fewer than 10 items first posts message 1 to
 * Messages. Then the list is set to always scroll to the bottom, and the UpdatesResponse is posted
 * as message 3 for the handler to apply. Failures are ignored.
 */
package com.mirovik.video;

import android.os.Message;
import android.widget.ListView;

import com.mirovik.vku.api.Transaction;
import com.mirovik.vku.api.TransactionListener;
import com.mirovik.vku.api.UpdatesResponse;

class MessageListCallback implements TransactionListener {
	final Messages messages;
	
	MessageListCallback(Messages messages) {
		this.messages = messages;
	}
	
	@Override
	public void onTransactionDone(Transaction trans) {
    	UpdatesResponse ur = (UpdatesResponse)trans.getResponse();
    	if (ur.contents.length < 10) {
    		messages.handler.sendEmptyMessage(1);
    	}
    	messages.listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
    	Message msg = messages.handler.obtainMessage();
		msg.obj = ur;
		msg.what = 3;
		messages.handler.sendMessage(msg);
	}
         
	@Override
	public void onTransactionFailed(Transaction trans, int errorCode) {
		
	}

}
