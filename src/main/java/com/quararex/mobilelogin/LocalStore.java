package com.quararex.mobilelogin;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.Arrays;
import java.util.List;

/** The engine's stored state (GUID, session, phone, config) in its own SharedPreferences. */
public class LocalStore {
	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("mobilelogin", Context.MODE_PRIVATE);
	}

	public static Guid loadGuid(Context context) {
		String guid = prefs(context).getString("guid", null);
		return guid == null ? null : new Guid(guid, prefs(context).getString("key", null));
	}

	public static void saveGuid(Context context, Guid guid) {
		prefs(context).edit().putString("guid", guid.guid).putString("key", guid.getKey()).commit();
	}

	public static String getImsi(Context context) {
		return SimUtil.getImsi(context);
	}

	public static void saveSession(Context context, String ssn, String ssnlist) {
		prefs(context).edit().putString("ssn", ssn).putString("ssnlist", ssnlist).commit();
	}

	/** Clears the GUID, session and phone when the stored phone number starts with the prefix. */
	public static void clearSessionPrefix(Context context, String prefix) {
		if (StringUtil.nullToEmpty(getPhone(context)).startsWith(prefix)) {
			prefs(context).edit().remove("guid").remove("key").remove("ssn").remove("ssnlist").remove("phone").commit();
		}
	}

	public static void saveSmsLoginStatus(Context context, String status) {
		prefs(context).edit().putString("smsLoginStatus", status).commit();
	}

	public static void savePhone(Context context, String phone) {
		prefs(context).edit().putString("phone", phone).commit();
	}

	public static String getPhone(Context context) {
		return prefs(context).getString("phone", null);
	}

	public static String getConfig(Context context, String key) {
		return prefs(context).getString(key, null);
	}

	public static void putConfig(Context context, String key, String value, boolean commit) {
		putConfigValue(context, key, value, commit, true);
	}

	/** Stores a config value; commit writes at once, else in the background; a held value stays unless overwrite. */
	public static void putConfigValue(Context context, String key, String value, boolean commit, boolean overwrite) {
		if (!overwrite && prefs(context).contains(key)) {
			return;
		}
		SharedPreferences.Editor editor = prefs(context).edit().putString(key, value);
		if (commit) {
			editor.commit();
		} else {
			editor.apply();
		}
	}

	public static void saveFastCallback(Context context, String fastCallback) {
		prefs(context).edit().putString("fastCallBack", fastCallback).commit();
	}

	/** Whether the caller is told as soon as the upstream SMS is sent. */
	public static boolean isFastCallback(Context context) {
		String value = prefs(context).getString("fastCallBack", null);
		return "1".equals(value) || "true".equalsIgnoreCase(value);
	}

	/** Reading the SMS code is off on the devices and beside the apps the service lists as intercepting SMS. */
	public static boolean isReadSmsEnabled(Context context) {
		if (lines(context, InterceptDeviceDao.KEY).contains(Build.MODEL + "\t" + Build.VERSION.RELEASE)) {
			return false;
		}
		for (String app : lines(context, InterceptAppDao.KEY)) {
			try {
				context.getPackageManager().getPackageInfo(app.split("\t")[0], 0);
				return false;
			} catch (PackageManager.NameNotFoundException e) {
			}
		}
		return true;
	}

	public static LoginInfo getLoginInfo(Context context) {
		String ssn = prefs(context).getString("ssn", null);
		return StringUtil.isEmpty(ssn) ? null : new LoginInfo(ssn, prefs(context).getString("ssnlist", null));
	}

	/** Marks the stored login as used now. */
	public static void refreshLoginInfo(Context context) {
		prefs(context).edit().putLong("ssnTime", System.currentTimeMillis()).commit();
	}

	public static int getRetryState(Context context) {
		return prefs(context).getInt("retryState", 0);
	}

	public static void saveRetryState(Context context, int state) {
		prefs(context).edit().putInt("retryState", state).commit();
	}

	static List<String> lines(Context context, String key) {
		String text = prefs(context).getString(key, "");
		return Arrays.asList(text.split("\n"));
	}

	static void addLine(Context context, String key, String line) {
		String text = prefs(context).getString(key, null);
		prefs(context).edit().putString(key, text == null ? line : text + "\n" + line).commit();
	}

	static void clearLines(Context context, String key) {
		prefs(context).edit().remove(key).commit();
	}
}
