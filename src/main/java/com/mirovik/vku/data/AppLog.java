/*
 * Forwards each call to android.util.Log only while LogSwitch.enabled is true. Otherwise nothing
 * is written and 0 is returned in place of the byte count that Log reports. The switch is read on
 * every call, so flipping it takes effect at once.
 */
package com.mirovik.vku.data;

import android.util.Log;

/**
 * 简单的日志操作类。
 * 
 * 仅仅封装一层，使用的时候同原日志操作方式，请添加上TAG。
 * 
 * eg: Log.i("TAG_NAME", "xxx"); 改为 AppLog.info("TAG_NAME", "xxx");
 */
public final class AppLog {
	public static int verbose(String tag, String msg) {
		return LogSwitch.enabled ? Log.v(tag, msg) : 0;
	}

	public static int debug(String tag, String msg) {
		return LogSwitch.enabled ? Log.d(tag, msg) : 0;
	}

	public static int debugWithThrowable(String tag, String msg, Throwable tr) {
		return LogSwitch.enabled ? Log.d(tag, msg, tr) : 0;
	}

	public static int info(String tag, String msg) {
		return LogSwitch.enabled ? Log.i(tag, msg) : 0;
	}

	public static int error(String tag, String msg) {
		return LogSwitch.enabled ? Log.e(tag, msg) : 0;
	}
}
