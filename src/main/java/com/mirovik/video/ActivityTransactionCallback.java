/*
 * Relays a version-check transaction's outcome to the activity's handler. Success sends the
 * VersionResponse as message 1, and failure queues the activity's upgradeTask. Both paths reach
 * the activity through the same handler.
 */
package com.mirovik.video;

import android.os.Message;

import com.mirovik.vku.api.Transaction;
import com.mirovik.vku.api.TransactionListener;
import com.mirovik.vku.api.VersionResponse;

class ActivityTransactionCallback implements TransactionListener {
    final VkuActivity activity;

    ActivityTransactionCallback(VkuActivity a) {
        activity = a;
    }

    @Override
    public void onTransactionDone(Transaction transaction) {
        VersionResponse response = (VersionResponse) transaction.getResponse();
        Message msg = Message.obtain();
        msg.what = 1;
        msg.obj = response;
        activity.handler.sendMessage(msg);
    }

    @Override
    public void onTransactionFailed(Transaction transaction, int error) {
        // A delay of 0 still goes through the handler's queue, so the task runs later on the
        // handler's thread rather than inside this callback.
        activity.handler.postDelayed(activity.upgradeTask, 0);
    }
}
