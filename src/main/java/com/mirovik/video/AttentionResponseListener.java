/*
 * Receives the reply to the attention request made for VideoShow and logs its error code; a failed
 * transaction reaches onTransactionFailed, which takes no action.
 */
package com.mirovik.video;

import com.mirovik.vku.api.ErrorCodeAckResponse;
import com.mirovik.vku.api.Response;
import com.mirovik.vku.api.Transaction;
import com.mirovik.vku.api.TransactionListener;
import com.mirovik.vku.data.AppLog;

class AttentionResponseListener implements TransactionListener {
	
	final VideoShow videoShow;
	AttentionResponseListener(VideoShow videoShow) {
		this.videoShow = videoShow;
	}
	@Override
	public void onTransactionDone(Transaction t) {
		Response res = t.getResponse();
		ErrorCodeAckResponse rsp = (ErrorCodeAckResponse) res;
		// A null response skips the log line.
		if (rsp != null) {
			AppLog.debug("VideoShow", "setAttention rsp.result:" + rsp.errorCode);
		}
	}

	@Override
	public void onTransactionFailed(Transaction t, int errcode) {

	}

}
