package com.mirovik.video;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.time.Duration;

import com.mirovik.vku.TestState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.StubServer;

/**
 * The start (not part of the normal test run): the server stand-in, then the manifest's launcher activity
 * under Robolectric with the manifest's application, following the activities it starts to the home screen
 * and its four tabs, printing the visible texts of each screen.
 * Run: mvn -B -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		StubServer.ensureStarted();
		Application app = RuntimeEnvironment.getApplication();
		System.out.println("application: " + app.getClass().getName());
		TestState.hostTabs();
		TestState.useNetwork(app, ConnectivityManager.TYPE_WIFI);
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity splash = launch(intent);
		Activity screen = null;
		while (screen == null) {
			ShadowActivity.IntentForResult forResult = null;
			Intent next = null;
			for (int i = 0; i < 1000 && next == null; i++) {
				settle(10);
				answerDialog();
				forResult = shadowOf(splash).getNextStartedActivityForResult();
				next = shadowOf(splash).getNextStartedActivity();
			}
			if (next == null)
				throw new AssertionError("the start opened no screen");
			Activity started = launch(next);
			if (forResult != null && forResult.requestCode >= 0) {
				// a screen started for a result (the introduction): close it as a user does and hand the result back
				System.out.println("-- tap close");
				started.findViewById(R.id.btn_close).performClick();
				shadowOf(splash).receiveResult(next, shadowOf(started).getResultCode(), shadowOf(started).getResultIntent());
			} else {
				screen = started;
			}
		}
		if (!(screen instanceof VkuHome))
			throw new AssertionError("the start opened " + screen.getClass().getName());
		int[] tabs = {R.id.feed, R.id.space, R.id.more, R.id.square};
		String[] names = {"feed", "space", "more", "square"};
		for (int i = 0; i < tabs.length; i++) {
			System.out.println("-- tap tab " + names[i]);
			screen.findViewById(tabs[i]).performClick();
			settle(3000);
			print(screen);
		}
	}

	/** A dialog the screen shows (the upgrade offer): print it and decline it as a user may. */
	private static void answerDialog() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog == null || !dialog.isShowing())
			return;
		System.out.println("== dialog");
		print(dialog.getWindow().getDecorView());
		Button no = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
		System.out.println("-- tap " + no.getText());
		no.performClick();
	}

	private static Activity launch(Intent intent) throws Exception {
		Class<?> type = Class.forName(intent.getComponent().getClassName());
		@SuppressWarnings("unchecked")
		Activity activity = Robolectric.buildActivity((Class<Activity>) type, intent).setup().get();
		settle(3000);
		print(activity);
		return activity;
	}

	/** Lets the app's worker threads answer and runs what they post to the main thread. */
	private static void settle(int millis) throws InterruptedException {
		for (int t = 0; t < millis; t += 20) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void print(Activity activity) {
		System.out.println("== " + activity.getClass().getSimpleName());
		print(activity.getWindow().getDecorView());
	}

	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text != null && text.toString().trim().length() > 0)
				System.out.println("   " + text.toString().trim().replace('\n', ' '));
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++)
				print(group.getChildAt(i));
		}
	}
}
