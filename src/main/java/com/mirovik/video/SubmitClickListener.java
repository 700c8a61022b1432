package com.mirovik.video;

import android.view.View;

import com.mirovik.vku.data.AppLog;

class SubmitClickListener implements View.OnClickListener
{
	final VkuSetting setting;
	SubmitClickListener( VkuSetting setting )
	{
		this.setting = setting;
	}
	
	@Override
	public void onClick(View v) {
		AppLog.debug( VkuSetting.TAG, "submit update if any" );
		// Unlike SettingBackClickListener, this keeps the screen open and calls saveSettings.
		setting.saveSettings();
	}
	
}
