/*
 * Closes the Messages emoji grid and puts back the face icon, without touching the keyboard.
 */
package com.mirovik.video;

import android.view.View;

class HideEmojiClickListener implements View.OnClickListener {
	final Messages messages;
	
	HideEmojiClickListener(Messages messages) {
		this.messages = messages;
	}

	@Override
	public void onClick(View v) {
    	messages.faceGrid.setVisibility(View.GONE);
    	messages.faceButton.setImageResource(R.drawable.face);
	}

}
