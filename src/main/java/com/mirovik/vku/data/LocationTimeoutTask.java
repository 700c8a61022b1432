/*
 * Runs after LocationHelper's timeout and, if no result has been received, only logs the client's
 * state.
 */
package com.mirovik.vku.data;

class LocationTimeoutTask implements Runnable {
	final LocationHelper owner;

	LocationTimeoutTask(LocationHelper owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (!owner.received) {
			AppLog.debug("VkuLocation",
					"getLocation():" + owner.locationClient.c());
		}
	}
}
