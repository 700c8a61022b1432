/*
 * Handles the reply to a share request by sending message 5 on success or message 6 on failure to
 * the owner's handler. Successful shares are also recorded.
 */
package com.mirovik.vku.view;

import android.os.Message;

import com.mirovik.vku.api.ErrorMessageResponse;
import com.mirovik.vku.api.ShareVideoRequest;
import com.mirovik.vku.api.Transaction;
import com.mirovik.vku.api.TransactionListener;
import com.mirovik.vku.data.AppLog;

class VideoShareResponseListener implements TransactionListener
{
    final ShareClickListener owner;

    VideoShareResponseListener(final ShareClickListener owner)
    {
        this.owner = owner;
    }

    @Override
    public void onTransactionDone(Transaction job)
    {
        ErrorMessageResponse response = (ErrorMessageResponse)job.getResponse();
        ShareVideoRequest shareRequest = (ShareVideoRequest)job.getRequest();
        // Success needs a non-null response with errorCode 0. Anything else, including a null
        // response, takes the failure branch.
        if(response != null && response.errorCode == 0)
        {
            AppLog.debug("VideoHeader", "share succeed");
            owner.owner.handler.sendEmptyMessage(5);
            //分享成功后，更新分享信息
            if(owner.owner.manager != null && shareRequest != null)
            {
                // Tracking needs both a manager and the original request, because shareId comes
                // from the request. The vid is passed as a string.
                owner.owner.manager.trackShare(String.valueOf(owner.owner.video.vid), 
                        shareRequest.shareId, owner.owner.category);
            }
        }else
        {
            AppLog.debug("VideoHeader", "share failed");
            // The failure message carries the server's errorMsg, or null when no response arrived.
            Message msg = owner.owner.handler.obtainMessage(6,
                    response != null ? response.errorMsg : null);
            owner.owner.handler.sendMessage(msg);
        }
    }

    @Override
    public void onTransactionFailed(Transaction tr, int reason)
    {
        AppLog.debug("VideoHeader", "share failed");
        // Transport failures send the same message 6 with no text, whatever the reason.
        Message msg = owner.owner.handler.obtainMessage(6, null);
        owner.owner.handler.sendMessage(msg);
        
    }
}
