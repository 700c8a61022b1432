/*
 * Back button handler that finishes the VkuSetting activity on each click; saveSettings is not
 * called here.
 */
package com.mirovik.video;

import android.view.View;

class SettingBackClickListener implements View.OnClickListener
{
	final VkuSetting setting;
	SettingBackClickListener( VkuSetting setting )
	{
		this.setting = setting;
	}
	
	@Override
	public void onClick(View v) 
	{
		setting.finish();
	}
	
}
