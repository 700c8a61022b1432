/*
 * Logs the tap and switches the home screen to root screen index 0 when the square button is
 * tapped.
 */
package com.mirovik.video;

import android.view.View;

import com.mirovik.vku.data.AppLog;

class SquareClickListener implements View.OnClickListener {
	final VkuHome vkuHome;
	
	SquareClickListener(VkuHome vkuHome) {
		this.vkuHome = vkuHome;
	}
	
	@Override
	public void onClick(View v) {
		AppLog.debug("VkuHome", "mBtnSquare clicked!");
		vkuHome.setRootScreenIndex2(0);
	}

}
