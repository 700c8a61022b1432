/*
 * Passes the result of a SubLabelsRequest to FeedShow's feed list. A response sends its items with
 * the request's offset, a null response sends an empty reset, and a failure sends a load message
 * with the error code.
 */
package com.mirovik.video;

import com.mirovik.vku.data.AppLog;
import com.mirovik.vku.api.SubLabelsRequest;
import com.mirovik.vku.api.TopicListResponse;
import com.mirovik.vku.api.Transaction;
import com.mirovik.vku.api.TransactionListener;

class FeedCallback
    implements TransactionListener
{

    @Override
    public void onTransactionDone(Transaction transaction)
    {
        TopicListResponse topiclistresponse = (TopicListResponse)transaction.getResponse();
        // The request is read back to recover the offset it was sent with.
        SubLabelsRequest sublabelsrequest = (SubLabelsRequest)transaction.getRequest();
        // The request's offset goes along with the items; a null response clears the list with
        // offset 0.
        if (topiclistresponse != null)
        {
            feedShow.feedList.setKindVideos(topiclistresponse.items, sublabelsrequest.offset);
            return;
        } else
        {
            feedShow.feedList.setKindVideos(null, 0);
            return;
        }
    }

    @Override
    public void onTransactionFailed(Transaction transaction, int i)
    {
        // The failure code is logged under the FeedShow tag, then forwarded unchanged to
        // sendLoadMessage.
        AppLog.debug("FeedShow", (new StringBuilder()).append("TransactionError: ").append(i).toString());
        feedShow.feedList.sendLoadMessage(i);
    }

    final FeedShow feedShow;

    FeedCallback(FeedShow feedshow)
    {
        feedShow = feedshow;
    }
}
