/*
 * Dialog button handler on the version screen that only cancels the dialog.
 */
package com.mirovik.video;

import android.content.DialogInterface;

class VersionDialogCancelListener implements DialogInterface.OnClickListener {
	final VkuVersion vkuVersion;
	
	VersionDialogCancelListener(VkuVersion vkuVersion) {
		this.vkuVersion = vkuVersion;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}

}
