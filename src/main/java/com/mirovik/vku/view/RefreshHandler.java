/*
 * Redraws the message list: message 0 calls the adapter's notifyDataSetChanged on this handler's
 * thread, and other codes are ignored.
 */
package com.mirovik.vku.view;

import android.os.Handler;
import android.os.Message;

class RefreshHandler extends Handler {
	final MessageListAdapter adapter;
	
	RefreshHandler(MessageListAdapter a) {
		adapter = a;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			adapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}
}
