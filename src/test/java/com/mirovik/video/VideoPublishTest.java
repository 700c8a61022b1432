/*
 * Drives the publish path in one test: recording a clip through VideoShotTest's helpers, giving it
 * a title and label, choosing a poster time on VKuPickPoster, publishing through the VKuOutBox
 * queue, then checking the notification from VkuNotifyService and the list in SpaceShow. setUp
 * gives each test a fresh device and a logged-in user, and logOut clears the user afterwards. The
 * recorded helper overwrites the recorded file with a moov box holding one trak whose tkhd gives
 * 320 by 240.
 */
package com.mirovik.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.EditText;

import com.mirovik.vku.api.VideoProperty;
import com.mirovik.vku.data.UserManager;
import com.mirovik.vku.data.VideoEditorNativeTest;
import com.mirovik.vku.outbox.VKuOutBox;
import com.mirovik.vku.view.LabelInput;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.util.ReflectionHelpers;

/** A recorded clip (its poster picked from the poster button) published through the outbox to the user's space. */
@RunWith(RobolectricTestRunner.class)
public class VideoPublishTest {
	@Before
	public void setUp() throws Exception {
		// The device reset runs before the login so the login reaches a freshly reset server.
		VideoShotTest.setUpDevice();
		VideoShotTest.logIn();
	}

	@After
	public void logOut() {
		UserManager.logout(RuntimeEnvironment.getApplication());
	}

	/** Records a clip from the home screen and opens the publish screen on it, the clip holding a small MP4. */
	static VideoPublish recorded() throws Exception {
		// Six seconds is past the five-second minimum shown in VideoShotTest, so the second
		// capture press stops the recording and returns the publish intent.
		Intent intent = VideoShotTest.record(VideoShotTest.openShot(), 6);
		Files.write(new File(intent.getStringExtra("video_path")).toPath(),
				VideoEditorNativeTest.box("moov", VideoEditorNativeTest.box("trak", VideoEditorNativeTest.tkhd(320, 240))));
		return Robolectric.buildActivity(VideoPublish.class, intent).setup().get();
	}

	@Test
	public void publishedClipReachesTheServerAndTheUsersSpace() throws Exception {
		VideoPublish publish = recorded();
		String path = publish.videoPath;
		((EditText) publish.findViewById(R.id.title)).setText("Lighthouse");
		((LabelInput) publish.findViewById(R.id.label)).onResult("travel");
		// The play button starts the poster picker for a result; its intent is caught here so
		// VKuPickPoster can be built by hand.
		publish.findViewById(R.id.btn_play).performClick();
		Intent pick = shadowOf(publish).getNextStartedActivityForResult().intent;
		VKuPickPoster poster = Robolectric.buildActivity(VKuPickPoster.class, pick).setup().get();
		// A 6000 ms duration and an onPrepared call give the picker a six-second clip before
		// fast-forward is pressed.
		shadowOf(poster.videoView).setDuration(6000);
		shadowOf(poster.videoView).getOnPreparedListener().onPrepared(new MediaPlayer());
		poster.findViewById(R.id.ffwd).performClick();
		poster.findViewById(R.id.publish).performClick();
		Bitmap frame = Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888);
		// MediaMetadataRetriever times are in microseconds, so 5000000 is the 5 s poster time
		// asserted below, and a frame exists there when the result is handled.
		ShadowMediaMetadataRetriever.addFrame(path, 5000000, frame);
		// Hands the picker's result code and intent back to the publish screen, as the framework
		// does when the picker returns.
		shadowOf(publish).receiveResult(pick, shadowOf(poster).getResultCode(), shadowOf(poster).getResultIntent());
		assertEquals(5f, publish.buildOutboxItem().posterTime, 0f);

		publish.findViewById(R.id.publish).performClick();
		assertTrue(publish.isFinishing());
		// Polls up to 300 times at 100 ms, about 30 s, while the outbox uploads on its own thread.
		for (int i = 0; i < 300 && VKuOutBox.getInstance(publish).getTaskCount() > 0; i++)
			Thread.sleep(100);
		assertEquals(0, VKuOutBox.getInstance(publish).getTaskCount());
		assertFalse("the uploaded clip is removed", new File(path).exists());
		Application app = RuntimeEnvironment.getApplication();
		Intent notice = null;
		// Drains every started service intent and keeps only the last, the one for the finished
		// publish.
		for (Intent service = shadowOf(app).getNextStartedService(); service != null; service = shadowOf(app).getNextStartedService())
			notice = service;
		assertEquals("Lighthouse", notice.getStringExtra("video_title"));
		assertEquals(3, notice.getIntExtra("publish_status", 0));
		// Running the notify service on that intent posts the notification checked next.
		Robolectric.buildService(VkuNotifyService.class, notice).create().startCommand(0, 1);
		NotificationManager notes = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification note = shadowOf(notes).getAllNotifications().get(0);
		assertTrue(note.tickerText.toString().contains("Lighthouse"));
		ActivityController<VkuHome> home = Robolectric.buildActivity(VkuHome.class).setup();
		// Delivers the notification's saved intent to a paused home as a new intent, replaying a
		// tap on it.
		home.pause().newIntent(shadowOf(note.contentIntent).getSavedIntent()).resume();
		assertEquals("its tap opens the outbox", OutboxShow.class.getName(),
				shadowOf(home.get()).getNextStartedActivity().getComponent().getClassName());

		SpaceShow space = Robolectric.buildActivity(SpaceShow.class).setup().get();
		List<?> videos = null;
		// SpaceShow loads its list in the background, so each round sleeps 20 ms, idles the main
		// looper to deliver the result and reads the private videoList by reflection, for up to
		// 300 rounds.
		for (int i = 0; i < 300 && (videos == null || videos.isEmpty()); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
			videos = ReflectionHelpers.getField(space, "videoList");
		}
		VideoProperty shown = (VideoProperty) videos.get(0);
		assertEquals("Lighthouse", shown.title);
	}
}
