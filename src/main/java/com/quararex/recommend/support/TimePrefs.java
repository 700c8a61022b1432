/*
 * Stores millisecond times per key in the recommend_times preferences. A key never set reads 0, so
 * a request that has never run looks as old as possible. setTime commits synchronously.
 */
package com.quararex.recommend.support;

import android.content.Context;

/** When each periodic request last succeeded (ms). */
public class TimePrefs {
	public static long getTime(Context context, String key) {
		return context.getSharedPreferences("recommend_times", 0).getLong(key, 0);
	}

	public static void setTime(Context context, String key, long time) {
		context.getSharedPreferences("recommend_times", 0).edit().putLong(key, time).commit();
	}

	public static long getAppListTime(Context context) {
		return getTime(context, "l_time_applist");
	}

	public static long getActionLogTime(Context context) {
		return getTime(context, "l_time_actionlog");
	}
}
