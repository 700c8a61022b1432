/*
 * Handles the reply to the upload-token request from UploadTask. On status 0 the retry counter
 * becomes 2, the returned URL and token are stored on the entry and saved, and step code 3 is
 * posted. Any other status fails with error code 0 and reports stage 2 to the listener.
 */
package com.mirovik.vku.outbox;

import com.mirovik.vku.data.AppLog;
import com.mirovik.vku.api.Transaction;
import com.mirovik.vku.api.TransactionListener;
import com.mirovik.vku.api.UploadTokenResponse;

//upload callback
class UploadCallback implements TransactionListener {

	final UploadTask uploadTask;

	UploadCallback(UploadTask uploadTask) {
		this.uploadTask = uploadTask;
	}

	@Override
	public void onTransactionDone(Transaction transaction) {
		UploadTokenResponse response = (UploadTokenResponse) transaction
				.getResponse();
		if (response.status == 0) {
			AppLog.debug(OutBoxTask.TAG, "UploadVideoDataRequest complete");
			uploadTask.task.item.retryCount = 2;
			uploadTask.task.item.url = response.url;
			// The token saved here is later sent by DispatchTask as the publish request's type.
			uploadTask.task.item.token = response.token;
			uploadTask.task.writer.save();
			uploadTask.sendMessage(3);
			if (uploadTask.task.listener != null) {
				uploadTask.task.listener.onMessage(uploadTask.task,
						"Upload end");
			}
		} else {
			onTransactionFailed(transaction, 0);
		}

	}
	@Override
	public void onTransactionFailed(Transaction transaction, int errorCode) {
		uploadTask.task.postError(errorCode);
		if (uploadTask.task.listener != null) {
			uploadTask.task.listener.onMessage(uploadTask.task,
					"Upload error");
			uploadTask.task.listener.onProgress(uploadTask.task, 2);
		}

	}
}
