package com.quararex.recommend.core.net;

import android.os.Bundle;

import com.quararex.recommend.core.task.BaseRequestTask;
import com.quararex.recommend.task.TaskQueue;

public class TaskSender {
	/** Starts task with params now, or queued for TaskQueue's next run. */
	public static void send(BaseRequestTask task, Bundle params, boolean queued) {
		task.setParams(params);
		if (queued) {
			TaskQueue.getInstance().add(task);
		} else {
			task.start();
		}
	}
}
