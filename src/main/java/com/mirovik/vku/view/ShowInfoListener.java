/*
 * Forwards a video detail to the panel. When the response and its detail are both non-null, the
 * detail is posted to panel.handler as message 7. Otherwise, and when the transaction fails,
 * nothing is sent.
 */
package com.mirovik.vku.view;

import android.os.Message;

import com.mirovik.vku.api.Transaction;
import com.mirovik.vku.api.TransactionListener;
import com.mirovik.vku.api.VideoDetailResponse;

class ShowInfoListener implements TransactionListener {
	final VideoCommentPanel panel;
	
	ShowInfoListener(VideoCommentPanel p) {
		panel = p;
	}

	@Override
	public void onTransactionDone(Transaction t) {
		VideoDetailResponse rsp = (VideoDetailResponse) t.getResponse();
		if (rsp != null && rsp != null) {
			if (rsp.detail != null) {
				Message msg = Message.obtain();
				msg.what = 7;
				msg.obj = rsp.detail;
				panel.handler.sendMessage(msg);
			}
		}
	}

	@Override
	public void onTransactionFailed(Transaction t, int status) {
	}

}
