/*
 * Passes the login engine's debug, verbose and error logging to the app's AppLog, with tag and
 * message unchanged.
 */
package com.quararex.mobilelogin;

import com.mirovik.vku.data.AppLog;

public class LogUtil {
	public static void debug(String tag, String msg) {
		AppLog.debug(tag, msg);
	}

	public static void verbose(String tag, String msg) {
		AppLog.verbose(tag, msg);
	}

	public static void debugError(String tag, String msg, Throwable e) {
		AppLog.debugWithThrowable(tag, msg, e);
	}
}
