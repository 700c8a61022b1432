/*
 * Handles the server's reply to the unbind sent from the confirm dialog, reaching the settings
 * screen through the listener's owner. A failed transaction or a nonzero errorCode changes
 * nothing.
 */
package com.mirovik.video;

import android.os.Message;

import com.mirovik.vku.api.ErrorCodeStatusResponse2;
import com.mirovik.vku.api.Transaction;
import com.mirovik.vku.api.TransactionListener;
import com.mirovik.vku.data.UserManager;

/**
 * Reply to the unbind of SNS 5: on success updates the settings row and clears the stored token.
 */
class VideoConfirmCallback implements TransactionListener {
	final VideoConfirmClickListener listener;

	VideoConfirmCallback(VideoConfirmClickListener confirmListener) {
		listener = confirmListener;
	}

	@Override
	public void onTransactionDone(Transaction transaction) {
		ErrorCodeStatusResponse2 response = (ErrorCodeStatusResponse2) transaction.getResponse();
		if (response.errorCode == 0) {
			Message msg = Message.obtain();
			msg.what = 2;
			// arg1 carries the SNS number, 5 here, matching the id passed to clearSnsInfo below.
			msg.arg1 = 5;
			msg.arg2 = 0;
			listener.owner.setting.saveHandler.sendMessage(msg);
			UserManager.clearSnsInfo(listener.owner.setting.context, 5);
		}
	}

	@Override
	public void onTransactionFailed(Transaction transaction, int error) {
	}
}
