package com.mirovik.vku.outbox;

/**
 * In onError, stage is the step that failed, or 0 when the whole store pauses.
 */
public interface OutBoxListener {
	
	void onStarted(OutBoxTask task);
	void onFinished(OutBoxTask task);
	void onCanceled(OutBoxTask task);
	void onError(OutBoxTask task, int stage);
	void onMessage(OutBoxTask task, String message);
	
}
