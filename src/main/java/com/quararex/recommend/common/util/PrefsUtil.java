/*
 * Reads and writes single string values in any named private preferences file; a missing key reads
 * as null, and writes commit synchronously.
 */
package com.quararex.recommend.common.util;

import android.content.Context;

public class PrefsUtil {
	public static String getPrefString(Context context, String file, String key) {
		return context.getSharedPreferences(file, 0).getString(key, null);
	}

	public static void putPrefString(Context context, String file, String key, String value) {
		context.getSharedPreferences(file, 0).edit().putString(key, value).commit();
	}
}
