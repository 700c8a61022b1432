package com.mirovik.vku.api;

import java.util.ArrayList;

/**
 *  Inserts new commands to the beginning of the queue.
 */
class FrontQueueInserter implements RunnableQueueStrategy {

	@Override
	public boolean process(ArrayList queue, Runnable runnable) {
		// Index 0 puts the newest command ahead of every queued one.
		queue.add(0, runnable);
		return false;
	}

}
