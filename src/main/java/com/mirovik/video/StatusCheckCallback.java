/*
 * Acts only when the status transaction reports errorCode 0. In that case it sends message 2 (arg1
 * 2, arg2 0) to the settings save handler, then clears the stored SNS info with argument 2.
 */
package com.mirovik.video;

import android.os.Message;

import com.mirovik.vku.data.UserManager;
import com.mirovik.vku.api.ErrorCodeStatusResponse2;
import com.mirovik.vku.api.Transaction;
import com.mirovik.vku.api.TransactionListener;

class StatusCheckCallback implements TransactionListener {
    final ReplyConfirmClickListener holder;

    StatusCheckCallback(ReplyConfirmClickListener h) {
        holder = h;
    }

    @Override
    public void onTransactionDone(Transaction transaction) {
        ErrorCodeStatusResponse2 response = (ErrorCodeStatusResponse2) transaction
                .getResponse();
        // A nonzero errorCode is dropped silently, as is a transaction failure, so the UI gets no
        // feedback on those paths.
        if (response.errorCode == 0) {
            Message msg = Message.obtain();
            msg.what = 2;
            msg.arg1 = 2;
            msg.arg2 = 0;
            // The handler is notified before the SNS info is cleared on this thread, so the
            // message may be handled before or after the clear.
            holder.regDialogOwner.setting.saveHandler.sendMessage(msg);
            UserManager.clearSnsInfo(holder.regDialogOwner.setting.context, 2);
        }
    }

    @Override
    public void onTransactionFailed(Transaction transaction, int error) {
    }
}
