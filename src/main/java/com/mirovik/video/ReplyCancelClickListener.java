/*
 * Dialog button handler that cancels the dialog and takes no further action.
 */
package com.mirovik.video;

import android.content.DialogInterface;

class ReplyCancelClickListener implements DialogInterface.OnClickListener {
	final RegDialogOwner regDialogOwner;
	
	ReplyCancelClickListener(RegDialogOwner regDialogOwner) {
		this.regDialogOwner = regDialogOwner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
	
}
