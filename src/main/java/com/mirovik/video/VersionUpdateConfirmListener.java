/*
 * Confirm button of the version dialog, which starts the upgrade service through the version
 * screen.
 */
package com.mirovik.video;

import android.content.DialogInterface;

class VersionUpdateConfirmListener implements DialogInterface.OnClickListener {
	final VkuVersion vkuVersion;
	
	VersionUpdateConfirmListener(VkuVersion vkuVersion) {
		this.vkuVersion = vkuVersion;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		vkuVersion.startUpgradeService();
	}

}
