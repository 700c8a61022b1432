/*
 * Posts a user-detail transaction's UserInfoResponse to the space screen's UI handler as message
 * 9. A failure becomes message 13 with the error code in arg1, the same failure code the follow
 * callback uses.
 */
package com.mirovik.video;

import android.os.Message;

import com.mirovik.vku.data.AppLog;
import com.mirovik.vku.api.Transaction;
import com.mirovik.vku.api.TransactionListener;
import com.mirovik.vku.api.UserInfoResponse;

class SpaceShowUserDetailCallback implements TransactionListener {
    final SpaceShow show;

    SpaceShowUserDetailCallback(SpaceShow s) {
        show = s;
    }

    @Override
    public void onTransactionDone(Transaction transaction) {
        AppLog.debug("SpaceShow", "refreshUserDetail TransactionEnd");
        UserInfoResponse response = (UserInfoResponse) transaction
                .getResponse();
        Message msg = Message.obtain();
        msg.what = 9;
        // The response is passed as it comes, so a null response arrives as a null obj for code 9.
        msg.obj = response;
        show.uiHandler.sendMessage(msg);
    }

    @Override
    public void onTransactionFailed(Transaction transaction, int error) {
        show.uiHandler.sendMessage(Message.obtain(show.uiHandler, 13, error, 0));
    }
}
