/*
 * Reports a share outcome to the BindSns handler and records successful shares. An errorCode of 0
 * posts message 1 and, when both a stats tracker and the original ShareVideoRequest exist, tracks
 * the video id, share id and category. Other codes post message 2 with errorMsg. A failed
 * transaction posts message 2 with the network error text.
 */
package com.mirovik.video;

import android.os.Message;

import com.mirovik.vku.data.AppLog;
import com.mirovik.vku.api.ErrorMessageResponse;
import com.mirovik.vku.api.ShareVideoRequest;
import com.mirovik.vku.api.Transaction;
import com.mirovik.vku.api.TransactionListener;

class ShareSuccessCallback implements TransactionListener {
	final BindSnsCallback bindSnsCallback;
	
	ShareSuccessCallback(BindSnsCallback bindSnsCallback) {
		this.bindSnsCallback = bindSnsCallback;
	}
	
	@Override
	public void onTransactionDone(Transaction trans) {
		ErrorMessageResponse rsp = (ErrorMessageResponse) trans.getResponse();
    	// The request is read back from the transaction to learn which video was shared; a null
    	// request skips tracking.
    	ShareVideoRequest req = (ShareVideoRequest) trans.getRequest();
    	if (rsp.errorCode == 0) {
    		AppLog.debug("BindSNS", "share succeed");
    		bindSnsCallback.bindSns.handler.sendEmptyMessage(1);
    		if (bindSnsCallback.bindSns.statsTracker != null && req != null) {
    			// videoId is turned into a String here because trackShare takes it as text.
    			bindSnsCallback.bindSns.statsTracker.trackShare(String.valueOf(req.videoId), req.shareId, bindSnsCallback.bindSns.category);
    		}
    	} else {
    		AppLog.debug("BindSNS", "share failed");
    		Message msg = bindSnsCallback.bindSns.handler.obtainMessage(2, rsp.errorMsg);
    		bindSnsCallback.bindSns.handler.sendMessage(msg);
    	}
	}

	@Override
	public void onTransactionFailed(Transaction trans, int errorCode) {
		AppLog.debug("BindSNS", "share failed");
		bindSnsCallback.bindSns.handler.sendMessage(bindSnsCallback.bindSns.handler.obtainMessage(2,
				bindSnsCallback.bindSns.getString(R.string.error_network)));
	}

}
