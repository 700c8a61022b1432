package com.mirovik.vku.outbox;

import com.mirovik.vku.data.AppLog;

/**
 * Persists the owning task's current entry. save goes through repository update; remove through
 * repository remove.
 */
public class TaskWriter {
	final OutBoxTask task;

	public TaskWriter(OutBoxTask task) {
		this.task = task;
	}

	public void save() {
		AppLog.debug(OutBoxTask.TAG, "write:" + task.item);
		task.repository.update(task.item);
	}

	public void remove() {
		AppLog.debug(OutBoxTask.TAG, "delete:" + task.item);
		task.repository.remove(task.item);
	}
}
