package com.mirovik.video;

import android.view.View;

/**
 * Closes the user agreement screen on click.
 */
class CloseAgreementListener implements View.OnClickListener {
	final VkuUserAgreement activity;

	CloseAgreementListener(VkuUserAgreement vkuUserAgreement) {
		activity = vkuUserAgreement;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
