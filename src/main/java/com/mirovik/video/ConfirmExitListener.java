package com.mirovik.video;

import android.content.DialogInterface;

/**
 * Confirms leaving the publish screen: the clip is deleted and capture (or import) opens again.
 */
class ConfirmExitListener implements DialogInterface.OnClickListener {
	final VideoPublish publish;

	ConfirmExitListener(VideoPublish publish) {
		this.publish = publish;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		publish.deleteVideoFile();
		publish.openCapture();
		publish.finish();
	}
}
