package com.mirovik.video;

import android.view.View;

class FinishClickListener3 implements View.OnClickListener
{
	final VkuSetting setting;
	FinishClickListener3( VkuSetting setting )
	{
		this.setting = setting;
	}
	
	@Override
	public void onClick(View v) 
	{
		// Finishes the settings screen; saveSettings is not called here.
		setting.finish();
	}
	
}
