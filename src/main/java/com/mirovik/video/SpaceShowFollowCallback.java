/*
 * Delivers a follow-list transaction's items to the space screen's UI handler as message 4. A
 * failure becomes message 13 with the error code in arg1.
 */
package com.mirovik.video;

import android.os.Message;

import com.mirovik.vku.data.AppLog;
import com.mirovik.vku.api.FollowsResponse;
import com.mirovik.vku.api.Transaction;
import com.mirovik.vku.api.TransactionListener;

class SpaceShowFollowCallback implements TransactionListener {
    final SpaceShow show;

    SpaceShowFollowCallback(SpaceShow s) {
        show = s;
    }

    @Override
    public void onTransactionDone(Transaction transaction) {
        AppLog.debug("SpaceShow", "mUserFollowCallBack TransactionEnd");
        FollowsResponse response = (FollowsResponse) transaction
                .getResponse();
        Message msg = Message.obtain();
        msg.what = 4;
        // A null response is passed on as a null obj instead of being dereferenced, so the
        // handler's code 4 has to accept null.
        msg.obj = response == null ? null : response.items;
        show.uiHandler.sendMessage(msg);
    }

    @Override
    public void onTransactionFailed(Transaction transaction, int error) {
        // This obtain overload sets the target handler, what, arg1 and arg2 in one call; arg2 is
        // unused and left at 0.
        show.uiHandler.sendMessage(Message.obtain(show.uiHandler, 13, error, 0));
    }
}
