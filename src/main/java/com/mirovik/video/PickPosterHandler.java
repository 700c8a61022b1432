/*
 * Runs VKuPickPoster's playback messages on the handler's thread.
 */
package com.mirovik.video;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class PickPosterHandler extends Handler {
	final VKuPickPoster poster;
	PickPosterHandler(VKuPickPoster poster) {
		this.poster = poster;
	}
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			Toast.makeText(poster.context, R.string.pick_poster_failed, Toast.LENGTH_SHORT).show();
			break;
		case 2:
			int pos = poster.updateProgress();
			if (!poster.isSeeking && poster.controlsShowing && !poster.playbackStopped && poster.videoView.isPlaying()) {
				Message mmg = obtainMessage(2);
				// Progress ticks repeat only while playing, with controls shown and not seeking;
				// the delay lands on the next whole second, so at 2350 ms it waits 650 ms.
				sendMessageDelayed(mmg, 1000 - pos % 1000);
				break;
			}
			break;
		case 3:
			poster.play();
			break;
		case 4:
			poster.pausePlayback();
			break;
		case 5:
			poster.onPlaybackError(msg.arg1);
		default:
			return;
		}
	}
}
