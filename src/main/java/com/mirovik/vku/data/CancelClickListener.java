/*
 * Dialog button handler that cancels whichever dialog it is attached to.
 */
package com.mirovik.vku.data;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
