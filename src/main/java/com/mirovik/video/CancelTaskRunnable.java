/*
 * Clears the disk cache of the shared ImageCache instance each time it runs, on whichever thread
 * runs it.
 */
package com.mirovik.video;

import com.mirovik.vku.api.ImageCache;

class CancelTaskRunnable implements Runnable {

	final ConfirmClickListener owner;

	CancelTaskRunnable(ConfirmClickListener confirmClickListener) {
		this.owner = confirmClickListener;
	}

	@Override
	public void run() {
		ImageCache.getInstance().clearDiskCache();
	}

}
