package com.mirovik.vku.api;

import com.mirovik.vku.data.AppLog;

/**
 * Runnable that runs one request on whichever thread executes it: it logs the tag and detail, then
 * passes the listener to request.execute.
 */
class TransactionTask implements Runnable {
	final TransactionListener listener;
	final TransactionManager manager;
	final BaseRequest request;

	final String tag;
	final String detail;

	TransactionTask(TransactionManager manager, String tag, String detail,
			BaseRequest request, TransactionListener listener) {
		this.manager = manager;
		this.tag = tag;
		this.detail = detail;
		this.request = request;
		this.listener = listener;
	}

	@Override
	public void run() {
		AppLog.debug("executeTransaction", tag + " " + detail);

		request.execute(listener);
	}
}
