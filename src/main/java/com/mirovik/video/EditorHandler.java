/*
 * Ends the message editor when a reply finishes. Message 1 closes it with a success toast, message
 * 2 closes it with a failure toast, and any other message is ignored.
 */
package com.mirovik.video;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class EditorHandler extends Handler {
	final MessageEditor messageEditor;
	
	EditorHandler(MessageEditor messageEditor) {
		super();
		this.messageEditor = messageEditor;
	}
	
	@Override 
	public void handleMessage(Message msg) { 
		switch (msg.what) {
		case 1:
			messageEditor.finish();
			Toast.makeText(messageEditor, R.string.tip_sns_reply_succeed, Toast.LENGTH_SHORT).show();
			break;
		case 2:
			messageEditor.finish();
			Toast.makeText(messageEditor, R.string.tip_sns_reply_failed, Toast.LENGTH_SHORT).show();
			break;
		}
	}
	
}
