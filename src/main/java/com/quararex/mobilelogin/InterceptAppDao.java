package com.quararex.mobilelogin;

import android.content.Context;

/** The intercepting apps, one "package TAB name TAB version" line each (read by LocalStore.isReadSmsEnabled). */
public class InterceptAppDao {
	static final String KEY = "interceptApps";

	public static void clear(Context context) {
		LocalStore.clearLines(context, KEY);
	}

	public static void add(Context context, InterceptApp app) {
		LocalStore.addLine(context, KEY, app.appPackage + "\t" + app.appName + "\t" + app.appVersion);
	}
}
