/*
 * Holds the owning task and posts step codes to its handler, skipping them when item state is 2
 * while the outbox is paused.
 */
package com.mirovik.vku.outbox;

public abstract class BaseTask {

	final OutBoxTask task;

	public BaseTask(OutBoxTask task) {
		this.task = task;
	}

	public void sendMessage(int what) {
		// stop边缘状态
		if (task.item.state != 2
				|| !VKuOutBox.getInstance(task.context).isPaused()) {
			task.handler.sendEmptyMessage(what);
		}
	}

	public void retry(int what) {
		sendMessage(what);
	}

}
