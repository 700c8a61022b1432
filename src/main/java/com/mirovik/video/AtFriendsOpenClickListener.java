/*
 * Opens the AtFriends screen from the message editor and waits for a result under request code 1,
 * so the editor's result handler can tell this return apart.
 */
package com.mirovik.video;

import android.content.Intent;
import android.view.View;

class AtFriendsOpenClickListener implements View.OnClickListener {
	final MessageEditor messageEditor;
	
	AtFriendsOpenClickListener(MessageEditor messageEditor) {
		this.messageEditor = messageEditor;
	}

	@Override
	public void onClick(View v) {
    	Intent intent = new Intent(messageEditor, AtFriends.class);
    	messageEditor.startActivityForResult(intent, 1);

	}

}
