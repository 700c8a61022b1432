package com.quararex.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.ConnectivityManager;

import com.mirovik.vku.TestState;
import com.mirovik.vku.api.HttpEngine;
import com.mirovik.vku.history.AnalyticsManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/**
 * The app's analytics events go through AnalyticsManager and AnalyticsAgent, gzipped in a multipart
 * upload, to the stand-in collector, carrying the session and super properties.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsAgentTest {
	Context context;

	@Before
	public void setUp() {
		StubServer.ensureStarted();
		TestState.reset(AnalyticsManager.class, AnalyticsAgent.class, IaInfo.class);
		context = RuntimeEnvironment.getApplication();
	}

	@Test
	public void appEventReachesCollectorWithSessionAndUser() throws Exception {
		context.getSharedPreferences("local_config", Context.MODE_PRIVATE).edit().putBoolean("wifi_only", false).commit();
		AnalyticsManager manager = AnalyticsManager.getInstance(context);
		manager.onAppLaunch(null);
		manager.setUserInfo("1Q", "alice", 'f', null);
		String session = manager.getSessionId();

		manager.logEvent("tap_reply", "Q1");
		manager.onAppTerminate();

		JSONObject event = awaitEvent("tap_reply");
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
		TestState.useNetwork(context, ConnectivityManager.TYPE_MOBILE);
		AnalyticsAgent agent = AnalyticsAgent.getInstance();
		assertTrue(agent.initialize(context, "key", null, 300, "360"));
		agent.setWifiOnly(true);
		agent.trackEvent("p_video", new JSONObject().put("label", "held"));

		agent.onEnterBackground();
		assertEquals(2, agent.events.size());

		TestState.useNetwork(context, ConnectivityManager.TYPE_WIFI);
		agent.onEnterBackground();
		assertEquals("p_video", awaitEvent("held").getString("event"));
		for (int i = 0; i < 50 && !agent.events.isEmpty(); i++)
			Thread.sleep(100);
		assertEquals(0, agent.events.size());
		agent.release();
	}

	static JSONObject awaitEvent(String label) throws Exception {
		for (int i = 0; i < 100; i++) {
			JSONArray events = new JSONArray(HttpEngine.httpGet("http://analytics.example/events"));
			for (int k = 0; k < events.length(); k++) {
				JSONObject e = events.getJSONObject(k);
				if (label.equals(e.getJSONObject("properties").optString("label")))
					return e;
			}
			Thread.sleep(100);
		}
		throw new AssertionError("no event " + label);
	}
}
