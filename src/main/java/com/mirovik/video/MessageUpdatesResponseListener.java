/*
 * Forwards a finished updates request to the Messages screen's handler. The list is switched to
 * transcript mode 1 (normal), and the response goes out as message 4. Failures are ignored.
 */
package com.mirovik.video;

import android.os.Message;

import com.mirovik.vku.api.Transaction;
import com.mirovik.vku.api.TransactionListener;
import com.mirovik.vku.api.UpdatesResponse;

class MessageUpdatesResponseListener implements TransactionListener {
	final MessageReplyClickListener owner;

	MessageUpdatesResponseListener(MessageReplyClickListener mMessageReplyClickListener) {
		this.owner = mMessageReplyClickListener;
	}

	@Override
	public void onTransactionDone(Transaction transaction) {
		UpdatesResponse updatesResponse = (UpdatesResponse) transaction.getResponse();
		// A page under ten items sends message 1 before message 4, e.g. 7 items sends 1 then 4,
		// while 10 items sends only 4.
		if (updatesResponse.contents.length < 10) {
			owner.messages.handler.sendEmptyMessage(1);
		}
		owner.messages.listView.setTranscriptMode(1);
		Message message = owner.messages.handler.obtainMessage();
		message.obj = updatesResponse;
		message.what = 4;
		owner.messages.handler.sendMessage(message);
	}

	@Override
	public void onTransactionFailed(Transaction transaction, int errorCode) {
	}

}
