/*
 * Opens the settings date picker on click.
 */
package com.mirovik.video;

import android.view.View;

class ShowDialogClickListener implements View.OnClickListener {

	final VkuSetting setting;
	ShowDialogClickListener(VkuSetting setting) {
		this.setting = setting;
	}
	@Override
	public void onClick(View v) {
		// Skipped before the picker exists or while it is already showing, so a click never stacks
		// a second dialog.
		if (setting.datePicker != null && !setting.datePicker.isShowing()) {
			setting.datePicker.show();
		}
	}
}
