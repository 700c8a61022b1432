/*
 * Reports a video update reply to VideoEdit's handler as what 3 with the error code in arg1; code
 * 0 closes the editor.
 */
package com.mirovik.video;

import android.os.Message;

import com.mirovik.vku.api.Transaction;
import com.mirovik.vku.api.TransactionListener;
import com.mirovik.vku.api.UpdateVideoResponse;

class VideoPrivacyCallback implements TransactionListener
{
    VideoPrivacyCallback(VideoEdit videoedit)
    {
        edit = videoedit;
    }

    @Override
    public void onTransactionDone(Transaction transaction)
    {
        UpdateVideoResponse updatevideoresponse = (UpdateVideoResponse)transaction.getResponse();
        if (updatevideoresponse != null)
        {
            Message message = Message.obtain();
            message.what = 3;
            // Null responses and transport failures send nothing, so the editor stays open with no
            // feedback.
            message.arg1 = updatevideoresponse.errorCode;
            edit.handler.sendMessage(message);
        }
    }

    @Override
    public void onTransactionFailed(Transaction transaction, int i)
    {
    }

    final VideoEdit edit;
}
