package com.mirovik.video;

import android.view.View;

/**
 * Privacy toggle of the publish screen: switches between public and friends only.
 */
class PublishPrivacyListener implements View.OnClickListener {
	final VideoPublish publish;

	PublishPrivacyListener(VideoPublish publish) {
		this.publish = publish;
	}

	@Override
	public void onClick(View view) {
		publish.isPrivate = !publish.isPrivate;
		publish.setPrivacy(publish.isPrivate);
	}
}
