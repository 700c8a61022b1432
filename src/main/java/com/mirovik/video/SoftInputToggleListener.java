/*
 * Toggles the soft keyboard for the window that holds the settings nickname field.
 */
package com.mirovik.video;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class SoftInputToggleListener implements View.OnClickListener {
	
	final VkuSetting setting;
	SoftInputToggleListener(VkuSetting setting) {
		this.setting = setting;
	}
	@Override
	public void onClick(View view) {
		InputMethodManager imm;
		// Before the nickname field exists, the click does nothing, since its window token is
		// needed.
		if(setting.nicknameEdit!=null)
		{		
			imm = (InputMethodManager)setting.context.getSystemService(Context.INPUT_METHOD_SERVICE);
		    imm.toggleSoftInputFromWindow(setting.nicknameEdit.getWindowToken(), 1, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
}
