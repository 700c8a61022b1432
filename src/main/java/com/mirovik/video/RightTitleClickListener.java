package com.mirovik.video;

import android.view.View;

/**
 * Right title of the publish screen: in mode 0 "continue capture" keeps the clip in the outbox and
 * opens capture again; in mode 1 "delete" asks before removing the outbox entry.
 */
class RightTitleClickListener implements View.OnClickListener {
	final VideoPublish publish;

	RightTitleClickListener(VideoPublish publish) {
		this.publish = publish;
	}

	@Override
	public void onClick(View view) {
		if (publish.publishMode == 0) {
			publish.saveToOutbox();
			publish.openCapture();
			publish.finish();
		} else {
			publish.showRemoveVideoDialog();
		}
	}
}
