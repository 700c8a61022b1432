/*
 * Delivers one page of user videos to the handler chosen by the caller, using the caller's message
 * code, and marks the comments view as ended when the page is short. A failure asks the VideoShow
 * activity to refresh, passing the error code.
 */
package com.mirovik.video;

import android.os.Handler;
import android.os.Message;

import com.mirovik.vku.api.Transaction;
import com.mirovik.vku.api.TransactionListener;
import com.mirovik.vku.api.VideoArrayResponse;

class VideoInfoResponseListener implements TransactionListener {
	final VideoShowInfoLoader owner;
	final int pageSize;
	final int what;
	final Handler handler;

	VideoInfoResponseListener(VideoShowInfoLoader infoLoader, int pageSize, int what, Handler handler) {
		this.owner = infoLoader;
		this.pageSize = pageSize;
		this.what = what;
		this.handler = handler;
	}

	@Override
	public void onTransactionDone(Transaction transaction) {
		VideoArrayResponse videoArrayResponse = (VideoArrayResponse) transaction.getResponse();
		// Fewer videos than requested means there is no further page. E.g. asking for 20 and
		// getting 7 sets the end flag, while exactly 20 leaves it open.
		if (videoArrayResponse.videos.length < this.pageSize)
			this.owner.activity.commentsView.setEndReached(true);
		Message message = Message.obtain();
		message.what = this.what;
		message.obj = videoArrayResponse;
		this.handler.sendMessage(message);
	}

	@Override
	public void onTransactionFailed(Transaction transaction, int errorCode) {
		this.owner.activity.requestRefresh(errorCode);
	}
}
