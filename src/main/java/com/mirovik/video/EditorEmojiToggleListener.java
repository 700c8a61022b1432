/*
 * Switches the message editor between its emoji grid and the soft keyboard. faceIcon shows the
 * mode that the next tap will switch to.
 */
package com.mirovik.video;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class EditorEmojiToggleListener implements View.OnClickListener {
	final MessageEditor messageEditor;
	
	EditorEmojiToggleListener(MessageEditor messageEditor) {
		this.messageEditor = messageEditor;
	}
	
	@Override
	public void onClick(View v) {
    	InputMethodManager imm = (InputMethodManager) messageEditor.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Any state other than VISIBLE, including INVISIBLE, counts as hidden, so the tap opens
		// the grid.
		if (messageEditor.videoGrid.getVisibility() != View.VISIBLE) {
			// 显示Emoji表情。
			messageEditor.faceIcon.setImageResource(R.drawable.keyboard);
			messageEditor.videoGrid.setVisibility(View.VISIBLE);
	    	imm.hideSoftInputFromWindow(messageEditor.messageInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		} else {
			// 显示输入键盘。
			messageEditor.videoGrid.setVisibility(View.GONE);
			messageEditor.faceIcon.setImageResource(R.drawable.face);
			// Skips the toggle when no view is active in the input method.
			if (imm.isActive()) {
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}

}
