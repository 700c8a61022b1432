/*
 * Closes the message editor activity when its close control is tapped.
 */
package com.mirovik.video;

import android.view.View;

class EditorCloseClickListener implements View.OnClickListener {
	final MessageEditor messageEditor;
	
	EditorCloseClickListener(MessageEditor messageEditor) {
		this.messageEditor = messageEditor;
	}
	
	@Override
	public void onClick(View v) {
        messageEditor.finish();
	}

}
