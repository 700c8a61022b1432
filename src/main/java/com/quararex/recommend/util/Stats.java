/*
 * Turns each download event into an action log entry through Analytics.record, packing extras as
 * "appId:value"; for example, app 42 failing with code 3 records "download_failed" with "42:3".
 */
package com.quararex.recommend.util;

import com.quararex.recommend.stat.Analytics;

/** Download events, into the action log. */
public class Stats {
	public static void recordDownload(String appId) {
		Analytics.record("download", appId);
	}

	public static void recordFailure(String appId, int errcode) {
		Analytics.record("download_failed", appId + ":" + errcode);
	}

	public static void recordProgress(String appId, long bytes) {
		Analytics.record("download_resumed", appId + ":" + bytes);
	}

	public static void recordSuccess(String appId) {
		Analytics.record("download_success", appId);
	}
}
