package com.mirovik.video;

import android.view.View;

/**
 * Cancel button of the poster picker: stops playback and closes with RESULT_CANCELED.
 */
class CancelClickListener2 implements View.OnClickListener {
	final VKuPickPoster poster;

	CancelClickListener2(VKuPickPoster poster) {
		this.poster = poster;
	}

	@Override
	public void onClick(View view) {
		poster.closeWithResult();
	}
}
