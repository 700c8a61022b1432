/*
 * Bridges a version check request to the version screen. A successful response travels through the
 * screen's handler, so it is handled on that handler's thread. A failure calls onRequestFailed
 * directly with the error code, bypassing the handler.
 */
package com.mirovik.video;

import android.os.Message;

import com.mirovik.vku.api.Transaction;
import com.mirovik.vku.api.TransactionListener;
import com.mirovik.vku.api.VersionResponse;

/**
 * Passes a version check result to the version screen's handler as message 1.
 */
class VersionCheckResponseListener implements TransactionListener {
	final CheckVersionClickListener owner;

	VersionCheckResponseListener(CheckVersionClickListener checkVersionClickListener) {
		this.owner = checkVersionClickListener;
	}

	@Override
	public void onTransactionDone(Transaction transaction) {
		VersionResponse response = (VersionResponse) transaction.getResponse();
		// Message.obtain takes a message from the pool instead of allocating a new one.
		Message message = Message.obtain();
		message.what = 1;
		message.obj = response;
		owner.vkuVersion.handler.sendMessage(message);
	}

	@Override
	public void onTransactionFailed(Transaction transaction, int errorCode) {
		owner.vkuVersion.onRequestFailed(errorCode);
	}
}
