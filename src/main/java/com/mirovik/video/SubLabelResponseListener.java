/*
 * Logs the error code returned for the sub-label request made by VideoShow; failed transactions
 * take no action.
 */
package com.mirovik.video;

import com.mirovik.vku.api.ErrorCodeResponse3;
import com.mirovik.vku.api.Response;
import com.mirovik.vku.api.Transaction;
import com.mirovik.vku.api.TransactionListener;
import com.mirovik.vku.data.AppLog;

class SubLabelResponseListener implements TransactionListener {
	
	final VideoShow videoShow;
	SubLabelResponseListener(VideoShow videoShow) {
		this.videoShow = videoShow;
	}
	@Override
	public void onTransactionDone(Transaction t) {
		Response res = t.getResponse();
		ErrorCodeResponse3 rsp = (ErrorCodeResponse3) res;
		// A null response logs nothing.
		if (rsp != null) {
			AppLog.debug("VideoShow", "SubLabelResponse rsp.result:" + rsp.errorCode);
		}
	}

	@Override
	public void onTransactionFailed(Transaction t, int errcode) {

	}

}
