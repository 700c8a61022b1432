/*
 * Closes the registration screen when its close control is tapped.
 */
package com.mirovik.video;

import android.view.View;

class RegCloseClickListener implements View.OnClickListener {
	final VkuReg vkuReg;
	
	RegCloseClickListener(VkuReg vkuReg) {
		this.vkuReg = vkuReg;
	}

	@Override
	public void onClick(View v) {
        vkuReg.finish();
	}
	
}
