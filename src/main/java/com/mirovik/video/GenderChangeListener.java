/*
 * Updates the settings gender when the radio choice changes.
 */
package com.mirovik.video;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.mirovik.vku.data.AppLog;

class GenderChangeListener implements RadioGroup.OnCheckedChangeListener {
	
	final VkuSetting setting;
	GenderChangeListener(VkuSetting setting) {
		this.setting = setting;
	}
	@Override
	public void onCheckedChanged(RadioGroup group, int id) {
		RadioButton vkuRadio = ((RadioButton) group.findViewById(id));
		AppLog.debug(VkuSetting.TAG, "text:"+vkuRadio.getText());
		// The gender is parsed from the checked button's visible text, so it depends on
		// parseGender understanding that text.
		setting.gender = setting.parseGender(vkuRadio.getText().toString());
		AppLog.debug(VkuSetting.TAG,"mGender:" + setting.gender);
	}

}
