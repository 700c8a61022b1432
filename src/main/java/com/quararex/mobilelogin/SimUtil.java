/*
 * Reads SIM and network state from TelephonyManager and turns it into the eligibility checks that
 * MobileLoginTask.doLogin runs before a login. The getters return null, and hasSimCard returns
 * false, when the service call throws. The checks judge operator codes by their 460 prefix.
 */
package com.quararex.mobilelogin;

import android.content.Context;
import android.telephony.TelephonyManager;

public class SimUtil {

	public static boolean hasSimCard(Context context) {
		try {
			TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			if (telephonyManager != null) {
				// Any state other than absent, including unknown or locked, counts as a SIM being
				// present.
				return telephonyManager.getSimState() != TelephonyManager.SIM_STATE_ABSENT;
			}
		} catch (Exception e) {
			LogUtil.debugError("SimUtil", "", e);
		}
		return false;
	}

	public static String getImsi(Context context) {
		try {
			TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			return telephonyManager.getSubscriberId();
		} catch (Exception e) {
			LogUtil.debugError("SimUtil", "", e);
		}

		return null;
	}

	public static String getSimCountryCode(Context context) {
		try {
			TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			return telephonyManager.getSimCountryIso();
		} catch (Exception e) {
			LogUtil.debugError("SimUtil", "", e);
		}

		return null;
	}

	/**
	 * 国家代码为空
	 * @param context
	 * @return
	 */
	public static boolean isCountryCodeEmpty(Context context) {
		String countryCode = getSimCountryCode(context);
		// Only an exact empty string returns true; a null country code, as after a failed lookup,
		// returns false, so doLogin's SIM operator check then refuses an operator without the 460
		// prefix.
		if(countryCode != null && "".equals(countryCode)) {
			return true;
		}
		return false;
	}

	public static String getSimOperator(Context context) {
		try {
			TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			return telephonyManager == null ? null : telephonyManager.getSimOperator();
		} catch (Exception e) {
			LogUtil.debugError("SimUtil", "", e);
		}
		return null;
	}

	public static boolean isChinaMobileSim(Context context) {
		String simOperator = getSimOperator(context);
		if (simOperator != null && simOperator.startsWith("460")) {
			return true;
		}

		return false;
	}
	
	public static String getNetworkOperator2(Context context)
	{
		try {
			TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			return telephonyManager.getNetworkOperator();
		}catch (Exception e) {
			LogUtil.debugError("SimUtil", "", e);
		}
		
		return null;
	}
	public static boolean isNetworkOperatorAllowed(Context context)
	{
		String simOperator = getNetworkOperator2(context);
		// Allows the login when the operator is null or empty, as when it cannot be read, or when
		// it starts with 460; any other operator is refused.
		if (simOperator == null|| StringUtil.isEmpty(simOperator) || simOperator.startsWith("460"))
		{
			return true;
		}
		
		return false;
	}
	
}
