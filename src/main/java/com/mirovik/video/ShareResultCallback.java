/*
 * Reports a share outcome to the BindSns screen's handler. An errorCode of 0 posts message 1, and
 * any other code posts message 2 carrying the server's errorMsg. A failed transaction posts
 * message 2 with the network error string. Every path logs the outcome under the BindSNS tag.
 */
package com.mirovik.video;

import android.os.Message;

import com.mirovik.vku.data.AppLog;
import com.mirovik.vku.api.ErrorCodeMessageResponse;
import com.mirovik.vku.api.Transaction;
import com.mirovik.vku.api.TransactionListener;

class ShareResultCallback implements TransactionListener {
	final BindSnsCallback bindSnsCallback;
	
	ShareResultCallback(BindSnsCallback bindSnsCallback) {
		this.bindSnsCallback = bindSnsCallback;
	}
	
	@Override
	public void onTransactionDone(Transaction transaction) {
		ErrorCodeMessageResponse response = (ErrorCodeMessageResponse) transaction.getResponse();
    	if (response.errorCode == 0) {
    		AppLog.debug("BindSNS", "share succeed");
    		bindSnsCallback.bindSns.handler.sendEmptyMessage(1);
    	} else {
    		AppLog.debug("BindSNS", "share failed");
    		Message m = bindSnsCallback.bindSns.handler.obtainMessage(2, response.errorMsg);
    		bindSnsCallback.bindSns.handler.sendMessage(m);
    	}
	}

	@Override
	public void onTransactionFailed(Transaction transaction, int errorCode) {
		AppLog.debug("BindSNS", "share failed");
		// Resolving the string here means the handler receives text for both kinds of failure and
		// need not tell them apart.
		bindSnsCallback.bindSns.handler.sendMessage(bindSnsCallback.bindSns.handler.obtainMessage(2,
				bindSnsCallback.bindSns.getString(R.string.error_network)));
	}

}
