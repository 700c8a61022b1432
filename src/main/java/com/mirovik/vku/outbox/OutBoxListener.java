package com.mirovik.vku.outbox;

/**
 * In onTaskProgress, stage is the step that failed, or 0 when the whole store pauses.
 */
public interface OutBoxListener {
	
	void onTaskStarted(OutBoxTask task);
	void onTaskFinished(OutBoxTask task);
	void onTaskPaused(OutBoxTask task);
	void onTaskProgress(OutBoxTask task, int stage);
	void onTaskMessage(OutBoxTask task, String message);
	
}
