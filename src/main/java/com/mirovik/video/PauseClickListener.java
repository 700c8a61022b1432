package com.mirovik.video;

import android.view.View;

/**
 * Pause button of the poster picker: toggles playback and keeps the controls up for 2000 ms.
 */
class PauseClickListener implements View.OnClickListener {
	final VKuPickPoster poster;

	PauseClickListener(VKuPickPoster poster) {
		this.poster = poster;
	}

	@Override
	public void onClick(View view) {
		poster.togglePlayPause();
		poster.showControls(2000);
	}
}
