package com.mirovik.video;

import android.content.Intent;
import android.view.View;

/**
 * Poster button of the publish screen: opens the poster picker on the clip.
 */
class PlayClickListener implements View.OnClickListener {
	final VideoPublish publish;

	PlayClickListener(VideoPublish publish) {
		this.publish = publish;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(publish, VKuPickPoster.class);
		intent.putExtra("video_path", publish.videoPath);
		intent.putExtra("video_orientation", publish.videoOrientation);
		intent.putExtra("video_width", publish.videoWidth);
		intent.putExtra("video_height", publish.videoHeight);
		publish.startActivityForResult(intent, VideoPublish.REQUEST_PICK_POSTER);
	}
}
