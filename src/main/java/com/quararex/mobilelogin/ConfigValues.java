package com.quararex.mobilelogin;

import android.content.Context;

/** The login's timing in ms, from the config ObtainConfigService stores, with defaults. */
public class ConfigValues {
	public static long getReadSmsTimeout(Context context) {
		return get(context, "conf_timeoutReadSMS", 60000);
	}

	public static long getReadSmsInterval(Context context) {
		return get(context, "conf_intevalReadSMS", 2000);
	}

	public static long getFirstTryInterval(Context context) {
		return get(context, "conf_intevalFirstTry", 3000);
	}

	public static long getTryLoginTimeout(Context context) {
		return get(context, "conf_timeoutTryLogin", 60000);
	}

	public static long getNextTryInterval(Context context) {
		return get(context, "conf_intevalNextTry", 3000);
	}

	private static long get(Context context, String key, long defaultValue) {
		try {
			return Long.parseLong(LocalStore.getConfig(context, key));
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}
}
