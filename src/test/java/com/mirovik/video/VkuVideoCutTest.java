/*
 * Tests importing and cutting a clip. A long press on the camera opens VkuVideoCut, which asks a
 * picker for content; the test answers with a small MP4 file, sets the VideoView's duration and
 * calls its prepared listener by hand. A long enough clip plays its range, then publishing
 * finishes the screen and starts VideoPublish with the file path, duration in seconds and width. A
 * clip under five seconds finishes the screen as canceled. Setup logs in through VideoShotTest,
 * and teardown logs out so UserManager does not carry this user into the next test.
 */
package com.mirovik.video;

import static com.mirovik.vku.data.VideoEditorNativeTest.box;
import static com.mirovik.vku.data.VideoEditorNativeTest.tkhd;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;

import com.mirovik.vku.data.UserManager;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

/** Importing a clip with a long press on the camera button and cutting a range through the native stand-in. */
@RunWith(RobolectricTestRunner.class)
public class VkuVideoCutTest {
	@Before
	public void setUp() throws Exception {
		VideoShotTest.setUpDevice();
		VideoShotTest.logIn();
	}

	@After
	public void logOut() {
		UserManager.logout(RuntimeEnvironment.getApplication());
	}

	/** A small MP4 of the given length in the shared storage, as the picker hands it back. */
	static File clip() throws Exception {
		File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "harbour.mp4");
		Files.write(file.toPath(), box("moov", box("trak", tkhd(320, 240))));
		return file;
	}

	/**
	 * millis becomes the VideoView's duration. The main looper is idled after onPrepared so the
	 * work it posts has run before the caller continues.
	 */
	static VkuVideoCut pick(int millis) throws Exception {
		VkuHome home = VkuActivityTest.startHome();
		home.findViewById(R.id.camera).performLongClick();
		VkuVideoCut cut = VideoShotTest.next(home, VkuVideoCut.class);
		Intent picker = shadowOf(cut).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
		// Answers the picker with RESULT_OK and a file Uri of the clip.
		shadowOf(cut).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(clip())));
		ShadowVideoView video = shadowOf(cut.videoView);
		video.setDuration(millis);
		// The prepared callback is invoked by hand with a new MediaPlayer, as playback would
		// invoke it.
		video.getOnPreparedListener().onPrepared(new MediaPlayer());
		shadowOf(Looper.getMainLooper()).idle();
		return cut;
	}

	@Test
	public void cutRangeOpensThePublishScreen() throws Exception {
		VkuVideoCut cut = pick(12000);
		cut.findViewById(R.id.play_state).performClick();
		assertTrue("the range plays", cut.videoView.isPlaying());
		// Moving the main looper's clock forward by the full 12 s lets the range reach its end and
		// stop playing.
		ShadowLooper.idleMainLooper(12, TimeUnit.SECONDS);
		assertFalse("and stops at its end", cut.videoView.isPlaying());
		cut.findViewById(R.id.publish).performClick();
		// The cut's worker thread finishes the screen just before it starts the publish screen.
		for (int i = 0; i < 500 && (!cut.isFinishing() || shadowOf(cut).peekNextStartedActivity().getComponent() == null); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// The latest toast is the failure message, so an error toast shows up if the cut failed.
		assertEquals(ShadowToast.getTextOfLatestToast(), Activity.RESULT_OK, shadowOf(cut).getResultCode());
		Intent publish = shadowOf(cut).getNextStartedActivity();
		assertEquals(VideoPublish.class.getName(), publish.getComponent().getClassName());
		assertTrue(new File(publish.getStringExtra("video_path")).exists());
		// The 12000 ms duration is passed as 12 seconds.
		assertEquals(12, publish.getIntExtra("video_duration", 0));
		assertEquals(320, publish.getIntExtra("video_width", 0));
	}

	@Test
	public void aClipUnderFiveSecondsIsRefused() throws Exception {
		// 4999 ms is one millisecond below five seconds, so the screen finishes at once with
		// RESULT_CANCELED and the too-short toast.
		VkuVideoCut cut = pick(4999);
		assertTrue(cut.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(cut).getResultCode());
		assertEquals(cut.getString(R.string.video_too_short), ShadowToast.getTextOfLatestToast());
	}
}
