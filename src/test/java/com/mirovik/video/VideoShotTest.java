/*
 * Exercises VideoShot: switching camera, flash and colour effect, the minimum length before a
 * press stops recording, the extras handed to VideoPublish, and the login prompt shown to a guest.
 * Its static helpers are shared with VideoPublishTest: setUpDevice and logIn prepare state,
 * cameras sets up two cameras and a GPS fix, openShot reaches the shot screen from home, and
 * record presses capture twice around a span of main-looper time. cameras runs inside openShot
 * before the home opens, so the camera shadow already knows both cameras when the shot screen asks
 * for them.
 */
package com.mirovik.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ListView;

import com.mirovik.vku.api.HttpEngine;
import com.mirovik.vku.api.UserProfile;
import com.mirovik.vku.data.LocationHelper;
import com.mirovik.vku.data.GeoLocation;
import com.mirovik.vku.data.UserManager;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/** Recording from the home screen's camera button. */
@RunWith(RobolectricTestRunner.class)
public class VideoShotTest {
	@Before
	public void setUp() {
		setUpDevice();
	}

	/** Leaves no user logged in for the tests that follow. */
	@After
	public void logOut() {
		UserManager.logout(RuntimeEnvironment.getApplication());
	}

	/** The start's fresh device on Wi-Fi, with its storage mounted and no location lookup left running. */
	static void setUpDevice() {
		// Runs VkuActivityTest's @Before on a new instance; it touches only static state, so the
		// instance itself does not matter.
		new VkuActivityTest().device();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ReflectionHelpers.setStaticField(LocationHelper.class, "isLocating", false);
	}

	static void logIn() throws Exception {
		// Logs in a fixed account with a plain HTTP GET and caches the parsed profile, bypassing
		// any login screen.
		JSONObject login = new JSONObject(HttpEngine.httpGet("http://service.example/s3/klogin.action?name=bob&pwd=bob123"));
		UserManager.cacheUser(UserProfile.parse(login));
	}

	static <T extends android.app.Activity> T next(android.app.Activity from, Class<T> type) {
		// Asserts that the activity started last has the expected type, then builds it with that
		// intent and runs it through setup.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Two cameras with their effect lists (the camera shadow gives none), a location fix. */
	static void cameras() {
		for (int id = 0; id < 2; id++) {
			Camera.CameraInfo info = new Camera.CameraInfo();
			// Ids 0 and 1 serve directly as facing values, so camera 0 faces back and camera 1
			// faces front under CameraInfo's constants.
			info.facing = id;
			ShadowCamera.addCameraInfo(id, info);
			Camera camera = Camera.open(id);
			Camera.Parameters params = camera.getParameters();
			// effect-values is the key Camera.Parameters reads supported colour effects from, so
			// each camera offers none, mono and sepia in that order.
			params.set("effect-values", "none,mono,sepia");
			camera.setParameters(params);
			camera.release();
		}
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		// Enables GPS and pushes one fix at 30.25, 120.16 stamped now; the recording test later
		// finds "30.25" as the cached latitude.
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(30.25);
		fix.setLongitude(120.16);
		fix.setTime(System.currentTimeMillis());
		shadowOf(lm).simulateLocation(fix);
	}

	/** From the home screen's camera button to the shot screen with its preview running. */
	static VideoShot openShot() throws Exception {
		cameras();
		VkuHome home = VkuActivityTest.startHome();
		home.findViewById(R.id.camera).performClick();
		VideoShot shot = next(home, VideoShot.class);
		SurfaceView surface = (SurfaceView) shot.findViewById(R.id.camera_surface);
		// Calls surfaceChanged at 320 by 240 on every registered callback, as a real surface does
		// once ready; 320 matches the video width asserted on the publish intent.
		for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks())
			callback.surfaceChanged(surface.getHolder(), 0, 320, 240);
		return shot;
	}

	/** Records seconds and stops: the publish screen's intent. */
	static Intent record(VideoShot shot, int seconds) {
		shot.findViewById(R.id.button_capture).performClick();
		// Advances the main looper's clock by the given seconds so the shot screen's timers run as
		// if that time had passed.
		ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
		shot.findViewById(R.id.button_capture).performClick();
		ShadowLooper.idleMainLooper();
		// The shot screen finishes itself once recording stops, so this fails if the recording was
		// too short to stop.
		assertTrue(shot.isFinishing());
		Intent publish = shadowOf(shot).getNextStartedActivity();
		assertEquals(VideoPublish.class.getName(), publish.getComponent().getClassName());
		return publish;
	}

	@Test
	public void recordsWithEffectFlashAndFrontCameraThenOpensPublish() throws Exception {
		logIn();
		VideoShot shot = openShot();
		shot.findViewById(R.id.view_flip).performClick();
		// The flip button reopens the camera with id 1, the front-facing one set up in cameras.
		assertEquals(1, ShadowCamera.getLastOpenedCameraId());
		shot.findViewById(R.id.view_flash).performClick();
		shot.findViewById(R.id.btn_select_effects).performClick();
		ListView effects = (ListView) shot.findViewById(R.id.camera_effects_list);
		assertTrue(effects.isShown());
		// Position 2 is the third effect, sepia, as the parameters read below confirm.
		effects.performItemClick(null, 2, 2);
		// Reading camera 1's parameters shows what the shot screen set: sepia from the list and
		// torch mode from the flash button.
		Camera.Parameters params = Camera.open(1).getParameters();
		assertEquals("sepia", params.getColorEffect());
		assertEquals("torch", params.getFlashMode());

		shot.findViewById(R.id.button_capture).performClick();
		// Three seconds then a press must not stop; record adds three more seconds, so the clip
		// stops at six, the video_duration asserted below.
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		shot.findViewById(R.id.button_capture).performClick();
		assertFalse("under 5 s a press does not stop", shot.isFinishing());
		Intent publish = record(shot, 3);

		assertEquals(6, publish.getIntExtra("video_duration", 0));
		assertEquals(320, publish.getIntExtra("video_width", 0));
		assertEquals("30.25", GeoLocation.getCachedLocation().latitude);
		VideoPublish screen = Robolectric.buildActivity(VideoPublish.class, publish).setup().get();
		// The outbox item built from the publish intent carries the recorded file path and the
		// cached location fix.
		assertEquals(publish.getStringExtra("video_path"), screen.buildOutboxItem().fileName);
		assertEquals("30.25", screen.buildOutboxItem().latitude);
	}

	@Test
	public void guestIsAskedToLogInBeforeRecording() throws Exception {
		// Logs out explicitly so the capture press comes from a guest.
		UserManager.logout(RuntimeEnvironment.getApplication());
		VideoShot shot = openShot();
		shot.findViewById(R.id.button_capture).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(shot.getString(R.string.tip_login_before_capture), shadowOf(dialog).getMessage().toString());
		// Accepting the prompt leads to VkuLogin once the looper has run the click.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(VkuLogin.class.getName(), shadowOf(shot).getNextStartedActivity().getComponent().getClassName());
	}
}
