/*
 * Carries one task's result to the main thread. BaseRequestTask.run posts it through its
 * main-looper Handler, and run hands taskType and the map to the callback there.
 */
package com.quararex.recommend.core.task;

import com.quararex.recommend.core.api.RecommendCallback;

import java.util.Map;

class ResultRunnable implements Runnable {
	final RecommendCallback callback;
	final int taskType;
	final Map result;

	ResultRunnable(RecommendCallback callback, int taskType, Map result) {
		this.callback = callback;
		this.taskType = taskType;
		this.result = result;
	}

	public void run() {
		callback.onResult(taskType, result);
	}
}
