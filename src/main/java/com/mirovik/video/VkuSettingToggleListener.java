/*
 * Flips the receiveMsg setting on each click and redraws the clicked toggle view to show the new
 * value.
 */
package com.mirovik.video;

import android.view.View;

import com.mirovik.vku.data.AppLog;

class VkuSettingToggleListener implements View.OnClickListener {
	final VkuSetting setting;

	VkuSettingToggleListener(VkuSetting vkuSetting) {
		this.setting = vkuSetting;
	}

	@Override
	public void onClick(View view) {
		AppLog.debug(VkuSetting.TAG, "toggle button onClick");
		this.setting.receiveMsg = !this.setting.receiveMsg;
		this.setting.setToggleState(view, this.setting.receiveMsg);
	}
}
