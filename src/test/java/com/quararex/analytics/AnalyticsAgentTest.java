/*
 * Drives the analytics path under Robolectric: events logged through AnalyticsManager or
 * AnalyticsAgent are uploaded to the stub server, and awaitEvent polls that server's event list
 * until a matching event appears. Before each test, setUp clears the server and resets the static
 * state of the manager, the agent and IaInfo, so no session, queue or config carries over. The
 * tests cover an app event with its session and user properties, events held while wifi-only is
 * set on a mobile network, and the home screen's own launch, location, tab and background
 * tracking.
 */
package com.quararex.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.mirovik.video.R;
import com.mirovik.video.VkuHome;

import com.mirovik.vku.TestState;
import com.mirovik.vku.api.HttpEngine;
import com.mirovik.vku.data.LocationHelper;
import com.mirovik.vku.history.AnalyticsManager;

import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

/**
 * The app's analytics events go through AnalyticsManager and AnalyticsAgent, gzipped in a multipart
 * upload, to the stand-in collector, carrying the session and super properties.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsAgentTest {
	/**
	 * The application context, set in setUp; the preferences and system services the tests change
	 * come from it.
	 */
	Context context;

	@Before
	public void setUp() {
		// Clearing the server's recorded events keeps awaitEvent from matching an event left by an
		// earlier test.
		StubServer.reset();
		// Resets these classes' static singletons, so each test builds a fresh manager, agent and
		// IaInfo.
		TestState.reset(AnalyticsManager.class, AnalyticsAgent.class, IaInfo.class);
		context = RuntimeEnvironment.getApplication();
	}

	@Test
	public void appEventReachesCollectorWithSessionAndUser() throws Exception {
		// wifi_only is turned off in local_config before the manager is created, so this upload
		// does not wait for a wifi network.
		context.getSharedPreferences("local_config", Context.MODE_PRIVATE).edit().putBoolean("wifi_only", false).commit();
		AnalyticsManager manager = AnalyticsManager.getInstance(context);
		// onAppLaunch opens the session whose id is read below and compared with the uploaded
		// session_id.
		manager.onAppLaunch(null);
		manager.setUserInfo("1Q", "alice", 'f', null);
		String session = manager.getSessionId();

		manager.logEvent("tap_reply", "Q1");
		// Termination is what sends the queued events, and awaitEvent then polls for them.
		manager.onAppTerminate();

		// The event is found by its label property, then its name, user fields, session and device
		// token are checked as the manager built them from logEvent's two arguments and
		// setUserInfo.
		JSONObject event = awaitEvent("label", "tap_reply");
		assertEquals("video", event.getString("event"));
		JSONObject props = event.getJSONObject("properties");
		assertEquals("sns", props.getString("action"));
		assertEquals(1, props.getInt("vid"));
		assertEquals("64", props.getString("user_id"));
		assertEquals("alice", props.getString("user_name"));
		assertEquals("f", props.getString("gender"));
		assertEquals(session, props.getString("session_id"));
		assertEquals("360", props.getString("ia_channel"));
		assertEquals("YOUR_APP_KEY", event.getJSONObject("device").getString("token"));
	}

	@Test
	public void wifiOnlyHoldsEventsUntilWifi() throws Exception {
		// The agent starts on a mobile network, so with wifi-only set the background flush below
		// must keep everything queued.
		TestState.useNetwork(context, ConnectivityManager.TYPE_MOBILE);
		AnalyticsAgent agent = AnalyticsAgent.getInstance();
		assertTrue(agent.initialize(context, "key", null, 300, "360"));
		agent.setWifiOnly(true);
		agent.trackEvent("p_video", new JSONObject().put("label", "held"));

		agent.onEnterBackground();
		// Two queued events: the session start the agent records by itself and p_video, which
		// matches the final count of uploaded events.
		assertEquals(2, agent.events.size());

		TestState.useNetwork(context, ConnectivityManager.TYPE_WIFI);
		// Two flushes in a row on wifi check that the second does not send the same events again.
		agent.onEnterBackground();
		agent.onEnterBackground(); // before the first upload is done: the events go once
		assertEquals("p_video", awaitEvent("label", "held").getString("event"));
		// Waits up to 5 seconds (50 rounds of 100 ms) for the queue to drain after the upload.
		for (int i = 0; i < 50 && !agent.events.isEmpty(); i++)
			Thread.sleep(100);
		assertEquals(0, agent.events.size());
		// The extra half second gives any duplicate upload time to arrive, so a count of exactly 2
		// shows each event went once.
		Thread.sleep(500);
		assertEquals(2, new JSONArray(HttpEngine.httpGet("http://analytics.example/events")).length()); // session_start, p_video
		agent.release();
	}

	/** The home screen's own calls: its start opens the session, the located place and a tab change are tracked, leaving the app uploads them. */
	@Test
	public void homeScreenTracksLaunchLocationTabAndBackground() throws Exception {
		// The home screen's preconditions: uploads allowed on any network, wifi active, the tab
		// host prepared, LocationHelper's static isLocating flag cleared so no earlier test's
		// value carries over, and GPS enabled so the location client registers for its updates.
		context.getSharedPreferences("local_config", Context.MODE_PRIVATE).edit().putBoolean("wifi_only", false).commit();
		TestState.useNetwork(context, ConnectivityManager.TYPE_WIFI);
		TestState.hostTabs();
		ReflectionHelpers.setStaticField(LocationHelper.class, "isLocating", false);
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

		// setup() takes the activity through create, start and resume; the session opened by that
		// start is read right after.
		ActivityController<VkuHome> home = Robolectric.buildActivity(VkuHome.class).setup();
		String session = AnalyticsManager.getInstance(context).getSessionId();
		Location fix = new Location(LocationManager.GPS_PROVIDER); // the device's first fix comes after the start
		fix.setLatitude(30.25);
		fix.setLongitude(120.16);
		fix.setTime(System.currentTimeMillis());
		shadowOf(lm).simulateLocation(fix);
		// Location listeners are registered on the main looper, so idling it delivers the
		// simulated location before the tab click.
		shadowOf(Looper.getMainLooper()).idle();
		// The click on the more tab records a nav event from p_square to p_more.
		home.get().findViewById(R.id.more).performClick();
		// The shadow process list reports this app's process as cached, so on stop the app finds
		// itself in the background and uploads.
		ActivityManager.RunningAppProcessInfo self = new ActivityManager.RunningAppProcessInfo(context.getPackageName(), 1, null);
		self.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED; // another app is on top
		shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(self));
		// Pausing and stopping the activity is the leave-the-app step that sends the queued
		// events.
		home.pause().stop();

		JSONObject nav = awaitEvent("to", "p_more");
		assertEquals("nav", nav.getString("event"));
		JSONObject props = nav.getJSONObject("properties");
		assertEquals("p_square", props.getString("from"));
		assertEquals(session, props.getString("session_id"));
		// A zero tolerance means the simulated 30.25 and 120.16 must arrive unchanged as
		// ia_latitude and ia_longitude.
		assertEquals(30.25, props.getDouble("ia_latitude"), 0);
		assertEquals(120.16, props.getDouble("ia_longitude"), 0);
		home.destroy();
	}

	/**
	 * Polls the server's event list every 100 ms for up to 100 rounds (about 10 seconds) and
	 * returns the first event whose properties hold the given value under key; otherwise the test
	 * fails. Each round refetches the whole list, so events uploaded later are still found.
	 */
	static JSONObject awaitEvent(String key, String value) throws Exception {
		for (int i = 0; i < 100; i++) {
			JSONArray events = new JSONArray(HttpEngine.httpGet("http://analytics.example/events"));
			for (int k = 0; k < events.length(); k++) {
				JSONObject e = events.getJSONObject(k);
				if (value.equals(e.getJSONObject("properties").optString(key)))
					return e;
			}
			Thread.sleep(100);
		}
		throw new AssertionError("no event with " + key + " " + value);
	}
}
