package com.mirovik.video;

import android.view.View;

/**
 * Left title of the publish screen (recapture, reselect or outbox): leaves as Back does.
 */
class LeftTitleClickListener implements View.OnClickListener {
	final VideoPublish publish;

	LeftTitleClickListener(VideoPublish publish) {
		this.publish = publish;
	}

	@Override
	public void onClick(View view) {
		publish.confirmExit();
	}
}
