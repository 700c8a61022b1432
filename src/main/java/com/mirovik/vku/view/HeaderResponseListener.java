/*
 * Handles the result of a LikeVideoRequest. When the error code is 0, it posts message 4 with the
 * request's action in arg1 to the handler of the FavoriteClickListener's owner. Other codes and
 * failed transactions post nothing.
 */
package com.mirovik.vku.view;

import android.os.Message;

import com.mirovik.vku.api.ErrorCodeResponse4;
import com.mirovik.vku.api.LikeVideoRequest;
import com.mirovik.vku.api.Transaction;
import com.mirovik.vku.api.TransactionListener;
import com.mirovik.vku.data.AppLog;

class HeaderResponseListener implements TransactionListener {
	final FavoriteClickListener listener;
	HeaderResponseListener(FavoriteClickListener l) {
		listener = l;
	}
	
	@Override
	public void onTransactionDone(Transaction t) {
		// Both casts require a LikeVideoRequest and an ErrorCodeResponse4, or they throw.
		LikeVideoRequest req = (LikeVideoRequest) t.getRequest();
		ErrorCodeResponse4 rsp = (ErrorCodeResponse4) t.getResponse();
		AppLog.debug("VideoHeader", "rsp:" + rsp.errorCode);
		if (rsp.errorCode == 0) {
			Message msg = Message.obtain();
			msg.what = 4;
			msg.arg1 = req.action;
			listener.owner.handler.sendMessage(msg);
		}
	}

	@Override
	public void onTransactionFailed(Transaction t, int status) {
	}

}
