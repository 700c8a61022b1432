/*
 * Keeps vkuReg.channelId equal to the label text of the radio button that is checked, so the text
 * shown on screen is the value stored.
 */
package com.mirovik.video;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.mirovik.vku.data.AppLog;

class RegRadioCheckListener implements RadioGroup.OnCheckedChangeListener {
	final VkuReg vkuReg;
	
	RegRadioCheckListener(VkuReg vkuReg) {
		this.vkuReg = vkuReg;
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		AppLog.debug(VkuReg.TAG, "checkedId:" + checkedId);
		RadioButton btn = (RadioButton) group.findViewById(checkedId);
		AppLog.debug(VkuReg.TAG, "text:" + btn.getText());
		vkuReg.channelId = btn.getText().toString();
	}
	
}
