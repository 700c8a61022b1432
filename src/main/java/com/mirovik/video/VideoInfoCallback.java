/*
 * Forwards a fetched video detail to VideoEdit's handler as what 1, which shows it; a null
 * response or a failure sends nothing.
 */
package com.mirovik.video;

import android.os.Message;

import com.mirovik.vku.api.Transaction;
import com.mirovik.vku.api.TransactionListener;
import com.mirovik.vku.api.VideoDetailResponse;

class VideoInfoCallback implements TransactionListener
{
    VideoInfoCallback(VideoEdit videoedit)
    {
        edit = videoedit;
    }

    @Override
    public void onTransactionDone(Transaction transaction)
    {
        VideoDetailResponse videodetailresponse = (VideoDetailResponse)transaction.getResponse();
        if (videodetailresponse != null)
        {
            Message message = Message.obtain();
            message.what = 1;
            // Only the response is checked for null; the detail itself may still be null.
            message.obj = videodetailresponse.detail;
            edit.handler.sendMessage(message);
        }
    }

    @Override
    public void onTransactionFailed(Transaction transaction, int i)
    {
    }

    final VideoEdit edit;
}
