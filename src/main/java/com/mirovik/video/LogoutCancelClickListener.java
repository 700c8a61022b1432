/*
 * Dialog button handler that only cancels the dialog, taking no other action whichever button
 * index is passed.
 */
package com.mirovik.video;

import android.content.DialogInterface;

class LogoutCancelClickListener implements DialogInterface.OnClickListener {
	final LogoutClickListener logoutClickListener;
	
	LogoutCancelClickListener(LogoutClickListener logoutClickListener) {
		this.logoutClickListener = logoutClickListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}

}
