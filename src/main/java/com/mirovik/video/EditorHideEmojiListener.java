/*
 * Hides the editor's emoji grid and resets the face icon, leaving the soft keyboard as it is.
 */
package com.mirovik.video;

import android.view.View;

class EditorHideEmojiListener implements View.OnClickListener {
	final MessageEditor messageEditor;
	
	EditorHideEmojiListener(MessageEditor messageEditor) {
		this.messageEditor = messageEditor;
	}

	@Override
	public void onClick(View v) {
		messageEditor.videoGrid.setVisibility(View.GONE);
		messageEditor.faceIcon.setImageResource(R.drawable.face);
	}

}
