/*
 * Sends a default-constructed UploadDispRequest with a ScheduleCallback that handles the reply.
 * run executes on the caller's thread, which under TaskHandler is the task's work thread.
 */
package com.mirovik.vku.outbox;

import com.mirovik.vku.api.TransactionManager;
import com.mirovik.vku.api.UploadDispRequest;

public class ScheduleTask extends BaseTask {
	final OutBoxTask task;

	public ScheduleTask(OutBoxTask task) {
		super(task);
		this.task = task;
	}

	public void run() {
		if (task.listener != null)
			task.listener.onMessage(task, "Schedule start");
		UploadDispRequest schReq = new UploadDispRequest();
		TransactionManager.getInstance().execute2(schReq, new ScheduleCallback(this));
	}

}
