/*
 * Receives one page of a paged list and hands it to a chosen handler. When fewer items than
 * threshold come back, the comments view is marked as having reached its end, and the response is
 * then sent as message what. Failures show the error code on the page loader's activity.
 */
package com.mirovik.video;

import android.os.Handler;
import android.os.Message;

import com.mirovik.vku.api.Transaction;
import com.mirovik.vku.api.TransactionListener;
import com.mirovik.vku.api.LikedVideosResponse;

class PageResponseCallback implements TransactionListener {
	final VideoShowCommentLoader pageLoader;
	final int threshold;
	final int what;
	final Handler target;
	
	PageResponseCallback(VideoShowCommentLoader pageLoader, int threshold, int what, Handler target) {
		this.pageLoader = pageLoader;
		this.threshold = threshold;
		this.what = what;
		this.target = target;
	}
	
	@Override
	public void onTransactionDone(Transaction trans) {
    	LikedVideosResponse videoListResponse = (LikedVideosResponse) trans.getResponse();
    	// For example, with threshold 20, a reply of 13 videos marks the end, while 20 leaves
    	// paging open.
    	if (videoListResponse.videos.length < threshold) {
    		// 加载结束。
    		pageLoader.activity.commentsView.setEndReached(true);
    	}
        Message msg = Message.obtain();
        msg.what = what;
        msg.obj = videoListResponse;
        target.sendMessage(msg);
	}
	
	@Override
	public void onTransactionFailed(Transaction trans, int errorCode) {
		pageLoader.activity.showError(errorCode);
	}	
	
}
