/*
 * Passes the outcome of a list transaction to the panel: the response's items are posted to
 * panel.handler as message 2. Failed transactions send nothing.
 */
package com.mirovik.vku.view;

import android.os.Message;

import com.mirovik.vku.api.DataListResponse;
import com.mirovik.vku.api.Transaction;
import com.mirovik.vku.api.TransactionListener;
import com.mirovik.vku.data.AppLog;

class TransactionEndListener implements TransactionListener {
	final VideoCommentPanel panel;
	
	TransactionEndListener(VideoCommentPanel p) {
		panel = p;
	}

	@Override
	public void onTransactionDone(Transaction t) {
		AppLog.debug("VideoPage", "TransactionEnd");
		// The response must be a DataListResponse, and its items are posted as they are, with no
		// null or empty check.
		DataListResponse rsp = (DataListResponse) t.getResponse();
		Message msg = Message.obtain();
		msg.what = 2;
		msg.obj = rsp.items;
		panel.handler.sendMessage(msg);
	}

	@Override
	public void onTransactionFailed(Transaction t, int status) {
	}
	
}
