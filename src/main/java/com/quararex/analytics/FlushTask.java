package com.quararex.analytics;

class FlushTask implements Runnable {
	final AnalyticsAgent owner;

	FlushTask(AnalyticsAgent owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.flush();
	}
}
