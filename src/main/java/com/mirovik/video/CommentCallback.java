/*
 * Reports the outcome of a comment transaction to its MessageEditor. Success broadcasts
 * action_comment, signals the handler with 1 and records a stats event. A nonzero error code or a
 * transport failure signals 2.
 */
package com.mirovik.video;

import android.content.Intent;

import com.mirovik.vku.api.ErrorCodeStatusResponse;
import com.mirovik.vku.api.Transaction;
import com.mirovik.vku.api.TransactionListener;

class CommentCallback implements TransactionListener
{
    CommentCallback(MessageEditor messageeditor)
    {
        editor = messageeditor;
    }

    @Override
    public void onTransactionDone(Transaction transaction)
    {
        // Only errorCode 0 counts as success; every other code takes the failure branch.
        if (((ErrorCodeStatusResponse)transaction.getResponse()).errorCode == 0)
        {
            Intent intent = new Intent();
            intent.setAction("action_comment");
            editor.context.sendBroadcast(intent);
            editor.handler.sendEmptyMessage(1);
            // The stats event is skipped when no tracker is set.
            if (editor.statsTracker != null)
                editor.statsTracker.onEvent("commented", String.valueOf(editor.commentVid));
        } else
        {
            editor.handler.sendEmptyMessage(2);
        }
    }

    @Override
    public void onTransactionFailed(Transaction transaction, int i)
    {
        editor.handler.sendEmptyMessage(2);
    }

    final MessageEditor editor;
}
