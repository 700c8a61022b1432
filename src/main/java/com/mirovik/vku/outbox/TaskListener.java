/*
 * Callbacks a task reports to: start, numeric progress and free-text step messages such as "start"
 * and "end".
 */
package com.mirovik.vku.outbox;

public interface TaskListener {
	void onStart(OutBoxTask task);
	void onProgress(OutBoxTask task, int state);
	void onMessage(OutBoxTask task, String message);
}
