package com.quararex.recommend.helper;

import android.content.Context;

import com.quararex.recommend.common.util.PrefsUtil;
import com.quararex.recommend.support.TimePrefs;

/** The list answer kept for the page (24 h, AppSDK.getListData), and the wifi rule of downloads. */
public class AppPrefetcher {
	public static String getCachedString(Context context, String key) {
		return PrefsUtil.getPrefString(context, "recommend_list_cache", key);
	}

	public static void putCachedString(Context context, String key, String value) {
		PrefsUtil.putPrefString(context, "recommend_list_cache", key, value);
	}

	public static long getCacheTime(Context context) {
		return TimePrefs.getTime(context, "l_time_listcache");
	}

	public static void updateCacheTime(Context context) {
		TimePrefs.setTime(context, "l_time_listcache", System.currentTimeMillis());
	}

	/** A download that loses wifi waits for wifi again rather than going on over mobile data. */
	public static boolean isPrefetchEnabled() {
		return true;
	}

	/** Nothing is fetched ahead: the pages load the icons and pictures themselves. */
	public static void prefetch(Context context) {
	}
}
