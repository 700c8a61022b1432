/*
 * Handles the reply to the publish request. On error code 0 it stores the returned vid, sets
 * retryCount to 1, saves the entry and calls retry(2). Any other code takes the failure path.
 */
package com.mirovik.vku.outbox;

import com.mirovik.vku.api.Transaction;
import com.mirovik.vku.api.TransactionListener;
import com.mirovik.vku.api.UploadVideoIdResponse;
import com.mirovik.vku.data.AppLog;

class PublishCallback implements TransactionListener { 
	
	final PublishTask publishTask;

	PublishCallback(PublishTask publishTask) {
		this.publishTask = publishTask;
	}

	@Override
	public void onTransactionDone(Transaction transaction) { 
		// The cast assumes a PublishVideoInfoRequest reply is always an UploadVideoIdResponse.
		UploadVideoIdResponse response = (UploadVideoIdResponse)transaction.getResponse();
		if (response.errorCode == 0) {
			AppLog.debug(OutBoxTask.TAG, "PublishVideoRequest complete");
			publishTask.task.item.retryCount = 1;
			publishTask.task.item.vid = response.vid;
			// Saved before retry(2) so the new vid and retryCount are already stored when the next
			// step starts.
			publishTask.task.writer.save();
			publishTask.retry(2);
			if (publishTask.task.listener != null)
				publishTask.task.listener.onMessage(publishTask.task, "Publish end");
		}
		else {
			onTransactionFailed(transaction, 0);
		}
	}

	@Override
	public void onTransactionFailed(Transaction transaction, int reason) {
		// Posts a network error with the reason, which also sets state 5, then reports progress 1.
		// A completed reply with a nonzero error code arrives here with reason 0.
		publishTask.task.postError(reason);
		if (publishTask.task.listener != null) {
			publishTask.task.listener.onMessage(publishTask.task, "Publish error");
			publishTask.task.listener.onProgress(publishTask.task, 1);
		}
	}

}
