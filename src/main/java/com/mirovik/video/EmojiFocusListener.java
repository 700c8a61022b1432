/*
 * When the Messages input gains focus, hides the emoji grid and restores the face icon so the grid
 * gives way to typing. Losing focus changes nothing.
 */
package com.mirovik.video;

import android.view.View;

class EmojiFocusListener implements View.OnFocusChangeListener {
	final Messages messages;
	
	EmojiFocusListener(Messages messages) {
		this.messages = messages;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			messages.faceGrid.setVisibility(View.GONE);
			messages.faceButton.setImageResource(R.drawable.face);
		}
	}

}
