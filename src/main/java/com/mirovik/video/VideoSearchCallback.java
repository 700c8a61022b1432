package com.mirovik.video;

import android.os.Message;

import com.mirovik.vku.api.VideoListResponse;
import com.mirovik.vku.api.Transaction;
import com.mirovik.vku.api.TransactionListener;

/**
 * Hands a page of found videos to the Search handler as message 2; failures go as message 7.
 */
class VideoSearchCallback implements TransactionListener {
    final Search search;

    VideoSearchCallback(Search search) {
        this.search = search;
    }

    @Override
    public void onTransactionDone(Transaction transaction) {
        VideoListResponse response = (VideoListResponse) transaction.getResponse();
        Message msg = Message.obtain();
        msg.what = 2;
        msg.obj = response == null ? null : response.videos;
        search.handler.sendMessage(msg);
    }

    @Override
    public void onTransactionFailed(Transaction transaction, int error) {
        search.handler.sendMessage(Message.obtain(search.handler, 7, error, 0));
    }
}
