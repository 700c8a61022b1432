/*
 * Flips the wifiOnly setting on each click and redraws the clicked toggle to match the new value.
 */
package com.mirovik.video;

import android.view.View;

import com.mirovik.vku.data.AppLog;

class VkuSettingSecondToggleListener
	implements View.OnClickListener
{
	final VkuSetting setting;

	VkuSettingSecondToggleListener(VkuSetting vkusetting)
	{
		setting = vkusetting;
	}

	@Override
	public void onClick(View view)
	{
		AppLog.debug(VkuSetting.TAG, "toggle button onClick");
		setting.wifiOnly = !setting.wifiOnly;
		setting.setToggleState(view, setting.wifiOnly);
	}
}
