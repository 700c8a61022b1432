/*
 * Looks up layout, view and drawable ids by name in the host app's package at run time; a name
 * that is not found gives 0. Stored values live in preferences reached through RecommendCache's
 * context.
 */
package com.quararex.recommend.support;

import android.content.Context;

import com.quararex.recommend.cache.RecommendCache;
import com.quararex.recommend.common.util.PrefsUtil;

/** Resources found by name at run time, and small stored values ("tj.rc": last app-info upload, ms). */
public class AppResources {
	public static int getLayoutId(Context context, String name) {
		return context.getResources().getIdentifier(name, "layout", context.getPackageName());
	}

	public static int getViewId(Context context, String name) {
		return context.getResources().getIdentifier(name, "id", context.getPackageName());
	}

	public static int getDrawableId(Context context, String name) {
		return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
	}

	/**
	 * Needs RecommendCache to hold a context before it is called.
	 */
	public static String getStoredValue(String key) {
		return PrefsUtil.getPrefString(RecommendCache.getInstance().getContext(), "recommend_values", key);
	}

	public static void setStoredValue(String key, String value) {
		PrefsUtil.putPrefString(RecommendCache.getInstance().getContext(), "recommend_values", key, value);
	}
}
