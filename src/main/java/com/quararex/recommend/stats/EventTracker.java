package com.quararex.recommend.stats;

import com.quararex.recommend.stat.Analytics;

/** Events of the recommend screens, into the action log. */
public class EventTracker {
	public static void onEvent(String event) {
		Analytics.record(event);
	}

	public static void onEventEnd(String event) {
		Analytics.record(event, "end");
	}

	public static void onLabeledEvent(String event, String label) {
		Analytics.record(event, label);
	}
}
