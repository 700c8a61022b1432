package com.mirovik.video;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * Publish button of the poster picker: returns the shown position, in seconds, as poster_time.
 */
class PublishClickListener2 implements View.OnClickListener {
	final VKuPickPoster poster;

	PublishClickListener2(VKuPickPoster poster) {
		this.poster = poster;
	}

	@Override
	public void onClick(View view) {
		poster.videoView.pause();
		Intent data = new Intent();
		data.putExtra("poster_time", poster.videoView.getCurrentPosition() / 1000f);
		poster.setResult(Activity.RESULT_OK, data);
		poster.playbackStopped = true;
		poster.videoView.stopPlayback();
		poster.finish();
	}
}
