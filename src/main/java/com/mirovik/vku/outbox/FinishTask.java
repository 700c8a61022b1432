/*
 * Last step of an upload: sets state 3, adds 1 through UserManager.addScore, removes the stored
 * entry and quits the task's work thread, telling the listener as it goes.
 */
package com.mirovik.vku.outbox;

import com.mirovik.vku.data.UserManager;

public class FinishTask extends BaseTask {
	final OutBoxTask task;

	public FinishTask(OutBoxTask task) {
		super(task);
		this.task = task;
	}

	public void run() {
		if (task.listener != null)
			task.listener.onMessage(task, "Published start");
		task.setState(3);
		UserManager.addScore(1);
		if (task.listener != null)
			task.listener.onStart(task);
		task.delete();
		task.workThread.quit();
		if (task.listener != null)
			task.listener.onMessage(task, "end");
	}
}
