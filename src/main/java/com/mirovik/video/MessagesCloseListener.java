/*
 * Closes the Messages screen, calling removeListener first so it is detached before the activity
 * finishes.
 */
package com.mirovik.video;

import android.view.View;

class MessagesCloseListener implements View.OnClickListener {
	final Messages messages;
	
	MessagesCloseListener(Messages messages) {
		this.messages = messages;
	}
	
	@Override
	public void onClick(View v) {
		messages.removeListener();
        messages.finish();
	}
	
}
