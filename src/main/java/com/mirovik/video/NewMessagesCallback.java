/*
 * Receives message updates for the Messages screen: it logs how many arrived, makes the list
 * follow new items, and posts the UpdatesResponse as message 3 to the screen's handler.
 */
package com.mirovik.video;

import android.os.Message;
import android.util.Log;
import com.mirovik.vku.api.Transaction;
import com.mirovik.vku.api.TransactionListener;
import com.mirovik.vku.api.UpdatesResponse;

class NewMessagesCallback implements TransactionListener {
    final MessageObserver observer;

    NewMessagesCallback(MessageObserver messageObserver) {
        this.observer = messageObserver;
    }

    @Override
    public void onTransactionDone(Transaction transaction) {
        UpdatesResponse updatesResponse = (UpdatesResponse) transaction.getResponse();
        Log.d("Messages", "my new messages : " + updatesResponse.contents.length);
        // Transcript mode 2 always scrolls to the bottom, and is set before the update is posted
        // so appended rows come into view.
        this.observer.messages.listView.setTranscriptMode(2);
        Message message = this.observer.messages.handler.obtainMessage();
        message.obj = updatesResponse;
        message.what = 3;
        this.observer.messages.handler.sendMessage(message);
    }

    /**
     * Failed fetches are ignored, leaving the list as it was.
     */
    @Override
    public void onTransactionFailed(Transaction transaction, int errorCode) {
    }
}
