/*
 * Forwards a HotKindVideoResponse to the handler it was given, under the code chosen by the
 * caller. Fewer than minLength items mark the videoShow's comments view as finished, and failures
 * go to showError.
 */
package com.mirovik.video;

import android.os.Handler;
import android.os.Message;

import com.mirovik.vku.api.HotKindVideoResponse;
import com.mirovik.vku.api.Transaction;
import com.mirovik.vku.api.TransactionListener;

class VideoListCallback implements TransactionListener {
    final CommentPageLoader owner;
    final int minLength;
    final int messageWhat;
    final Handler handler;

    VideoListCallback(CommentPageLoader o, int len, int what, Handler h) {
        owner = o;
        minLength = len;
        messageWhat = what;
        handler = h;
    }

    @Override
    public void onTransactionDone(Transaction transaction) {
        HotKindVideoResponse response = (HotKindVideoResponse) transaction
                .getResponse();
        // With minLength 10, a 7-item response sets end reached; the message is still sent either
        // way.
        if (response.items.length < minLength) {
            owner.videoShow.commentsView.setEndReached(true);
        }

        Message msg = Message.obtain();
        msg.what = messageWhat;
        msg.obj = response;
        handler.sendMessage(msg);
    }

    @Override
    public void onTransactionFailed(Transaction transaction, int error) {
        owner.videoShow.showError(error);
    }
}
