/*
 * Runnable that executes a request with its listener, so a request and its listener can be
 * scheduled as one unit of work.
 */
package com.mirovik.vku.api;

class ResponseDispatchTask implements Runnable {
	final TransactionManager owner;
	final BaseRequest request;
	final TransactionListener listener;
	ResponseDispatchTask(TransactionManager owner, BaseRequest request, TransactionListener listener) {
		this.owner = owner;
		this.request = request;
		this.listener = listener;
	}

	@Override
	public void run() {
		request.execute(listener);
	}
}
