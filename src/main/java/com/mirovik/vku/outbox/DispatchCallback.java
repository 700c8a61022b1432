/*
 * Handles the server's reply to the publish request sent by DispatchTask. A zero status code
 * counts as success: the retry counter is set to 3, the entry is saved, step code 4 is posted and
 * the listener hears "Dispatch end". Any other code takes the failure path, which posts the error
 * and reports progress stage 3 to the task's listener.
 */
package com.mirovik.vku.outbox;

import com.mirovik.vku.data.AppLog;
import com.mirovik.vku.api.StatusResponse;
import com.mirovik.vku.api.Transaction;
import com.mirovik.vku.api.TransactionListener;

//dispatch callback
class DispatchCallback implements TransactionListener {

	final DispatchTask dispatchTask;

	DispatchCallback(DispatchTask dispatchTask) {
		this.dispatchTask = dispatchTask;
	}

	@Override
	public void onTransactionDone(Transaction transaction) {
		StatusResponse response = (StatusResponse) transaction.getResponse();
		if (response.statusCode == 0) {
			AppLog.debug(OutBoxTask.TAG, "ServerDispatchRequest complete");
			dispatchTask.task.item.retryCount = 3;
			dispatchTask.task.writer.save();
			dispatchTask.sendMessage(4);
			if (dispatchTask.task.listener != null) {
				dispatchTask.task.listener.onMessage(dispatchTask.task,
						"Dispatch end");
			}
		} else {
			onTransactionFailed(transaction, 0);
		}
	}
	@Override
	public void onTransactionFailed(Transaction transaction, int errorCode) {
		dispatchTask.task.postError(errorCode);
		if (dispatchTask.task.listener != null) {
			dispatchTask.task.listener.onMessage(dispatchTask.task,
					"Dispatch error");
			dispatchTask.task.listener.onProgress(dispatchTask.task, 3);
		}

	}
}
