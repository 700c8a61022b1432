/*
 * Closes the version screen when its close control is tapped.
 */
package com.mirovik.video;

import android.view.View;

class VersionCloseListener implements View.OnClickListener {
	final VkuVersion vkuVersion;
	
	VersionCloseListener(VkuVersion vkuVersion) {
		this.vkuVersion = vkuVersion;
	}
	
	@Override
	public void onClick(View v) {
		vkuVersion.finish();
	}

}
