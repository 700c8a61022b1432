/*
 * Handles the reply to the upload schedule request sent by ScheduleTask. On status 0 it resets the
 * retry counter to 0 and stores the server, source info and image and video indexes from the
 * reply. It then saves the entry and posts step code 1. Any other status fails with error code 0.
 */
package com.mirovik.vku.outbox;

import com.mirovik.vku.data.AppLog;
import com.mirovik.vku.api.Transaction;
import com.mirovik.vku.api.TransactionListener;
import com.mirovik.vku.api.UploadStatusResponse;

//call schedule callback
class ScheduleCallback implements TransactionListener {

	final ScheduleTask scheduleTask;

	ScheduleCallback(ScheduleTask scheduleTask) {
		this.scheduleTask = scheduleTask;
	}

	@Override
	public void onTransactionDone(Transaction transaction) {
		UploadStatusResponse response = (UploadStatusResponse) transaction
				.getResponse();
		if (response.status == 0) {
			AppLog.debug(OutBoxTask.TAG, "UploadScheduleRequest complete");
			scheduleTask.task.item.retryCount = 0;
			scheduleTask.task.item.vs = response.vs;
			scheduleTask.task.item.extraInfo = response.is;
			scheduleTask.task.item.imageIndex = response.iidx;
			scheduleTask.task.item.videoIndex = response.vidx;
			scheduleTask.task.writer.save();
			scheduleTask.sendMessage(1);
			if (scheduleTask.task.listener != null) {
				scheduleTask.task.listener.onMessage(scheduleTask.task,
						"Schedule end");
			}
		} else {
			onTransactionFailed(transaction, 0);
		}

	}
	@Override
	public void onTransactionFailed(Transaction transaction, int errorCode) {
		scheduleTask.task.postError(errorCode);
		if (scheduleTask.task.listener != null) {
			scheduleTask.task.listener.onMessage(scheduleTask.task,
					"Schedule error");
			// The failure path reports stage 0 to the task listener; TaskStore.onProgress then
			// requeues the task in retrying or reports it paused.
			scheduleTask.task.listener.onProgress(scheduleTask.task, 0);
		}
	}
}
