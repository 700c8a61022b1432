/*
 * Handles a dialog button by cancelling the dialog that was clicked. Cancelling dismisses the
 * dialog and fires any cancel listener set on it; nothing else is done.
 */
package com.mirovik.video;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener {
	final RemoveVideoListener owner;

	DialogCancelListener(RemoveVideoListener removeVideoListener) {
		this.owner = removeVideoListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
