/*
 * Covers the launch activity and the introduction, and supplies the launch and view-search helpers
 * the other screen tests use. device resets StubServer and the listed singletons and puts the app
 * on Wi-Fi; other test classes call it on a new instance. The start path is launchHome, which
 * marks the first launch done and the upgrade check as just made, then follow, which waits for the
 * splash to start VkuHome and builds it. idle alternates simulated main-looper time with real
 * sleeps so background threads can answer, and texts, fields, tap and find walk the view tree from
 * the window's decor view.
 */
package com.mirovik.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.mirovik.vku.TestState;
import com.mirovik.vku.api.DataManager;
import com.mirovik.vku.api.ImageCache;
import com.mirovik.vku.api.TransactionManager;
import com.mirovik.vku.data.LocationHelper;
import com.mirovik.vku.data.UserManager;
import com.mirovik.vku.history.AnalyticsManager;
import com.mirovik.vku.outbox.DbManager;
import com.mirovik.vku.outbox.VKuOutBox;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

/**
 * The start: version check, first-launch introduction, the device's guest user, home with its hot streams.
 */
@RunWith(RobolectricTestRunner.class)
public class VkuActivityTest {

	/** A fresh device on wifi (no user, singletons of earlier tests dropped) and the server stand-in. */
	@Before
	public void device() {
		StubServer.reset();
		// Drops the cached instances of these classes so each test starts with new ones instead of
		// those an earlier test left.
		TestState.reset(ImageCache.class, AnalyticsManager.class, DataManager.class, TransactionManager.class, VKuOutBox.class, DbManager.class);
		ReflectionHelpers.setStaticField(LocationHelper.class, "isLocating", false);
		TestState.hostTabs();
		TestState.useNetwork(RuntimeEnvironment.getApplication(), ConnectivityManager.TYPE_WIFI);
	}

	@Test
	public void firstLaunchOffersUpgradeShowsIntroductionAndOpensHomeAsGuest() throws Exception {
		VkuActivity splash = Robolectric.buildActivity(VkuActivity.class).setup().get();
		// Waits up to 500 rounds of 10 ms for the version dialog, which appears only after the
		// check reaches the server.
		for (int i = 0; i < 500 && ShadowAlertDialog.getLatestAlertDialog() == null; i++)
			idle(10);
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		// The offer's message ends with the newer version.
		assertTrue(shadowOf(offer).getMessage().toString().endsWith("1.0.2"));
		// Declining the upgrade lets the start go on to the introduction.
		offer.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle(100);

		ShadowActivity.IntentForResult intro = shadowOf(splash).getNextStartedActivityForResult();
		assertEquals(VkuIntroduction.class.getName(), intro.intent.getComponent().getClassName());
		// Removes the next plain started intent, so follow begins with the one after it.
		shadowOf(splash).getNextStartedActivity();
		// Cancelling the introduction is enough for the splash to go on to home.
		shadowOf(splash).receiveResult(intro.intent, Activity.RESULT_CANCELED, null);
		VkuHome home = follow(splash).get();
		for (int i = 0; i < 500 && UserManager.getUserId() == null; i++)
			idle(10);
		assertTrue(UserManager.getNickname().startsWith("guest"));
		idle(1000);
		assertTrue(texts(home), texts(home).contains("West Lake at dawn"));
		// After the first start, local_config holds first_launch as false.
		assertEquals(false, splash.getSharedPreferences("local_config", 0).getBoolean("first_launch", true));

		// the same day's next start neither checks the version nor shows the introduction
		ShadowAlertDialog.reset();
		VkuActivity again = Robolectric.buildActivity(VkuActivity.class).setup().get();
		idle(1500);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(VkuHome.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void introductionFlingsThroughItsPagesAndCloses() {
		VkuIntroduction intro = Robolectric.buildActivity(VkuIntroduction.class).setup().get();
		ViewFlipper flipper = (ViewFlipper) intro.findViewById(R.id.flipper);
		for (int page = 1; page < flipper.getChildCount(); page++) {
			// A move from x 400 to x 100 is a leftward fling that advances one page; each page up
			// to the last is checked.
			fling(intro, 400, 100);
			assertEquals(page, flipper.getDisplayedChild());
		}
		// A rightward fling on the last page goes back one, to index count minus 2.
		fling(intro, 100, 400);
		assertEquals(flipper.getChildCount() - 2, flipper.getDisplayedChild());
		intro.findViewById(R.id.btn_close).performClick();
		assertTrue(intro.isFinishing());
	}

	private static void fling(Activity activity, float fromX, float toX) {
		// All three events share one down time; with the coordinates used here the pointer travels
		// 300 px in 40 ms along y 300.
		long t = SystemClock.uptimeMillis();
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 300, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 300, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, toX, 300, 0));
	}

	/** The start after the first launch (no version check due): the launcher to the home screen. */
	static VkuHome startHome() throws Exception {
		return launchHome().get();
	}

	/** The start as a guest: the device's guest user comes once analytics runs (VkuHome starts it). */
	static VkuHome guestHome() throws Exception {
		VkuHome home = startHome();
		// Waits up to 500 rounds of 10 ms, about five seconds, for the guest id.
		for (int i = 0; i < 500 && UserManager.getUserId() == null; i++)
			idle(10);
		return home;
	}

	static ActivityController<VkuHome> launchHome() throws Exception {
		// Marking the first launch done and the upgrade check as made now skips both the dialog
		// and the introduction, so the splash goes straight to home.
		RuntimeEnvironment.getApplication().getSharedPreferences("local_config", 0).edit()
				.putBoolean("first_launch", false).putLong("upgrade_period", System.currentTimeMillis()).commit();
		return follow(Robolectric.buildActivity(VkuActivity.class).setup().get());
	}

	private static ActivityController<VkuHome> follow(Activity splash) throws Exception {
		Intent next = null;
		// Polls up to 1000 rounds, about 10 s, idling before each look, for the splash to start
		// its next activity.
		for (int i = 0; i < 1000 && next == null; i++) {
			idle(10);
			next = shadowOf(splash).getNextStartedActivity();
		}
		assertNotNull(next);
		assertEquals(VkuHome.class.getName(), next.getComponent().getClassName());
		// The splash must also finish itself when it hands over to home.
		assertTrue(splash.isFinishing());
		return Robolectric.buildActivity(VkuHome.class, next).setup();
	}

	/** Runs the main thread for the given time while the app's workers talk to the server. */
	static void idle(int millis) throws InterruptedException {
		// Each 10 ms step advances the main looper's clock and then sleeps for real, so work
		// posted by worker threads in between runs on the next step; a value under 10 still makes
		// one step, and other values round up to a multiple of 10, e.g. 15 gives two steps.
		for (int t = 0; t < millis; t += 10) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			Thread.sleep(10);
		}
	}

	/** The visible texts under the activity's window, one a line. */
	static String texts(Activity activity) {
		StringBuilder out = new StringBuilder();
		texts(activity.getWindow().getDecorView(), out);
		return out.toString();
	}

	private static void texts(View view, StringBuilder out) {
		// A view that is not visible hides its whole subtree, so the walk stops there.
		if (view.getVisibility() != View.VISIBLE)
			return;
		// Buttons and edit fields count too, being TextViews.
		if (view instanceof TextView)
			out.append(((TextView) view).getText()).append('\n');
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				texts(((ViewGroup) view).getChildAt(i), out);
	}

	/** The screen's edit fields in their order. */
	static List<EditText> fields(Activity activity) {
		List<EditText> out = new ArrayList<EditText>();
		fields(activity.getWindow().getDecorView(), out);
		return out;
	}

	private static void fields(View view, List<EditText> out) {
		// Unlike texts, this walk also collects fields that are not visible.
		if (view instanceof EditText)
			out.add((EditText) view);
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				fields(((ViewGroup) view).getChildAt(i), out);
	}

	/** Taps the row or button that shows the text (once it shows), as a user does. */
	static void tap(Activity activity, String text) throws InterruptedException {
		// Looks again after each 10 ms of idling, up to 500 times, until the text shows.
		View view = find(activity.getWindow().getDecorView(), text);
		for (int i = 0; i < 500 && view == null; i++) {
			idle(10);
			view = find(activity.getWindow().getDecorView(), text);
		}
		assertNotNull(text, view);
		// Climbs to the nearest ancestor with a click listener, so a label's tap reaches its row
		// or button.
		while (!view.hasOnClickListeners())
			view = (View) view.getParent();
		view.performClick();
	}

	static View find(View view, String text) {
		if (view.getVisibility() != View.VISIBLE)
			return null;
		// Only an exact match of the whole text counts, and the first match in depth-first order
		// wins.
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString()))
			return view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null)
					return found;
			}
		return null;
	}
}
