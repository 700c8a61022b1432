/*
 * Opens VKuPickPoster on a clip path, fakes a 20-second duration and fires the video view's
 * prepared callback, so playback starts without a real file. The tests then drive the
 * fast-forward, rewind, pause, publish and cancel buttons, and read the result code and the
 * poster_time extra from the activity's shadow.
 */
package com.mirovik.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowVideoView;

/** The poster picker plays the clip and hands back the chosen frame's time. */
@RunWith(RobolectricTestRunner.class)
public class VKuPickPosterTest {
	private VKuPickPoster open() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VKuPickPoster.class)
				.putExtra("video_path", "/sdcard/DCIM/.Vku/clip.mp4");
		VKuPickPoster poster = Robolectric.buildActivity(VKuPickPoster.class, intent).setup().get();
		ShadowVideoView video = shadowOf(poster.videoView);
		// 20000 ms gives the buttons a 20-second range to move in.
		video.setDuration(20000);
		// Calls the listener the activity registered, as a real player would once the clip is
		// prepared; the idle after it runs work it posted.
		video.getOnPreparedListener().onPrepared(new MediaPlayer());
		shadowOf(Looper.getMainLooper()).idle();
		return poster;
	}

	@Test
	public void publishReturnsTheShownTimeInSeconds() {
		VKuPickPoster poster = open();
		assertTrue(poster.videoView.isPlaying());

		// Two forwards and one rewind from the start must land on 5 seconds, returned as a float.
		poster.findViewById(R.id.ffwd).performClick();
		poster.findViewById(R.id.ffwd).performClick();
		poster.findViewById(R.id.rew).performClick();
		poster.findViewById(R.id.publish).performClick();

		ShadowActivity shadow = shadowOf(poster);
		assertTrue(poster.isFinishing());
		assertEquals(Activity.RESULT_OK, shadow.getResultCode());
		assertEquals(5.0f, shadow.getResultIntent().getFloatExtra("poster_time", -1), 0.001f);
	}

	@Test
	public void pauseTogglesAndCancelReturnsNothing() {
		VKuPickPoster poster = open();

		// The same button pauses and resumes.
		poster.findViewById(R.id.pause).performClick();
		assertEquals(false, poster.videoView.isPlaying());
		poster.findViewById(R.id.pause).performClick();
		assertTrue(poster.videoView.isPlaying());
		// Cancel finishes with RESULT_CANCELED; no poster time is checked.
		poster.findViewById(R.id.cancel).performClick();

		assertTrue(poster.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(poster).getResultCode());
	}
}
