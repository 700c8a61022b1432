/*
 * Logs the tap and starts registration through submitRegistration on the registration screen.
 */
package com.mirovik.video;

import android.view.View;

import com.mirovik.vku.data.AppLog;

class RegSubmitClickListener implements View.OnClickListener {
	final VkuReg vkuReg;
	
	RegSubmitClickListener(VkuReg vkuReg) {
		this.vkuReg = vkuReg;
	}

	@Override
	public void onClick(View v) {
		AppLog.debug(VkuReg.TAG, "submit register");
		vkuReg.submitRegistration();
	}
	
}
