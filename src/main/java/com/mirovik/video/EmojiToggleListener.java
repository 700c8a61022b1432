/*
 * Toggles the Messages screen between its emoji grid and the keyboard. A hidden grid is shown and
 * the keyboard is closed for inputField. A shown grid is hidden, and the keyboard is toggled back
 * if a view is active in the input method. faceButton shows the keyboard icon while the grid is
 * up.
 */
package com.mirovik.video;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class EmojiToggleListener implements View.OnClickListener {
	final Messages messages;
	
	EmojiToggleListener(Messages messages) {
		this.messages = messages;
	}
	
	@Override
	public void onClick(View v) {
    	InputMethodManager imm = (InputMethodManager) messages.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (messages.faceGrid.getVisibility() != View.VISIBLE) {
			// 显示Emoji表情。
			messages.faceButton.setImageResource(R.drawable.keyboard);
	    	messages.faceGrid.setVisibility(View.VISIBLE);
	    	imm.hideSoftInputFromWindow(messages.inputField.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		} else {
			// 显示输入键盘。
			messages.faceGrid.setVisibility(View.GONE);
			messages.faceButton.setImageResource(R.drawable.face);
			if (imm.isActive()) {
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}

}
