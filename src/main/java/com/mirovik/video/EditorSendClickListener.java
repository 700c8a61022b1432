/*
 * Sends from the message editor according to editType. Value 0 calls sendMessage with the tapped
 * view, 1 calls onEmojiSelected, and any other value does nothing.
 */
package com.mirovik.video;

import android.view.View;

import com.mirovik.vku.data.AppLog;

class EditorSendClickListener implements View.OnClickListener {
	final MessageEditor messageEditor;
	
	EditorSendClickListener(MessageEditor messageEditor) {
		this.messageEditor = messageEditor;
	}
	
	@Override
	public void onClick(View v) {
		AppLog.debug("MessageEditor", "send message");
        // Send message.
        switch (messageEditor.editType) {
        case 0:
        	messageEditor.sendMessage(v);
        	break;
        case 1:
        	messageEditor.onEmojiSelected();
        	break;
        }
	}
	
}
