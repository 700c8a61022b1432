/*
 * Forwards a page of video briefs to the handler it was given, under the message code chosen by
 * the caller. A page shorter than minLength marks the comments view as finished, and failures go
 * to the activity's error display.
 */
package com.mirovik.video;

import android.os.Handler;
import android.os.Message;

import com.mirovik.vku.api.Transaction;
import com.mirovik.vku.api.TransactionListener;
import com.mirovik.vku.api.VideoBriefListResponse;

class IdTransactionCallback implements TransactionListener {
    final VideoShowFavoriteLoader owner;
    final int minLength;
    final int messageWhat;
    final Handler handler;

    IdTransactionCallback(VideoShowFavoriteLoader o, int len, int what,
                          Handler h) {
        owner = o;
        minLength = len;
        messageWhat = what;
        handler = h;
    }

    @Override
    public void onTransactionDone(Transaction transaction) {
        VideoBriefListResponse response = (VideoBriefListResponse) transaction
                .getResponse();
        // A short page means there is nothing more to load: with minLength 20, a 12-item page sets
        // end reached, while a 20-item page does not. The message is sent in both cases.
        if (response.briefs.length < minLength) {
            owner.activity.commentsView.setEndReached(true);
        }

        Message msg = Message.obtain();
        msg.what = messageWhat;
        msg.obj = response;
        handler.sendMessage(msg);
    }

    @Override
    public void onTransactionFailed(Transaction transaction, int error) {
        owner.activity.showError(error);
    }
}
