package com.mirovik.video;

import android.content.DialogInterface;

/**
 * Cancels the dialog and keeps the publish screen open.
 */
class CancelRemoveListener implements DialogInterface.OnClickListener {
	final VideoPublish publish;

	CancelRemoveListener(VideoPublish publish) {
		this.publish = publish;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
