/*
 * An outbox task that absorbs one pause request; the second call to pauseOnce stops it, posts
 * publish status 2 and tells the outbox listener.
 */
package com.mirovik.vku.outbox;

import android.content.Context;

public class PausableTask extends OutBoxTask {

	private int pauseCount;//执行第二次出异常时才通知UI pause
	final VKuOutBox outBox;

	public PausableTask(VKuOutBox outBox, Context context, OutboxEntry item,
			TaskRepository repo) {
		super(context, item, repo);
		this.outBox = outBox;
	}

	public void pauseOnce() {
		// Post-increment means only the call that sees 1 acts; for calls 1, 2 and 3, only call 2
		// stops the task.
		if (pauseCount++ == 1) {
			stop();
			outBox.notifyPublishStatus(getItem().title, 2);
			if (outBox.listener != null) {
				outBox.listener.onTaskPaused(this);
			}
		}
	}

	public boolean canResume() {
		// True until pauseOnce has been called twice.
		return pauseCount <= 1;
	}
	
}
