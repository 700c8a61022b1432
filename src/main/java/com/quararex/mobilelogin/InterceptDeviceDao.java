package com.quararex.mobilelogin;

import android.content.Context;

/** The intercepting devices, one "model TAB osVersion" line each (read by LocalStore.isReadSmsEnabled). */
public class InterceptDeviceDao {
	static final String KEY = "interceptDevices";

	public static void clear(Context context) {
		LocalStore.clearLines(context, KEY);
	}

	public static void add(Context context, InterceptDevice device) {
		LocalStore.addLine(context, KEY, device.device + "\t" + device.osVersion);
	}
}
