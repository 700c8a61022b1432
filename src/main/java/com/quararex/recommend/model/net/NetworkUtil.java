/*
 * Network checks that use RecommendCache's context; before it has one, every check reports no
 * network. Only connected networks count, and every type other than wifi is reported as MOBILE.
 */
package com.quararex.recommend.model.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.quararex.recommend.cache.RecommendCache;

public class NetworkUtil {
	static NetworkInfo activeNetwork() {
		Context context = RecommendCache.getInstance().getContext();
		if (context == null) {
			return null;
		}
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		// A network that exists but is still connecting counts as none.
		return info != null && info.isConnected() ? info : null;
	}

	public static boolean isNetworkAvailable() {
		return activeNetwork() != null;
	}

	public static boolean isWifiConnected() {
		return "WIFI".equals(getCurrentNetworkType());
	}

	/** "WIFI", "MOBILE", or "" with no connection. */
	public static String getCurrentNetworkType() {
		NetworkInfo info = activeNetwork();
		if (info == null) {
			return "";
		}
		return info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE";
	}

	/** Connected, on the same type of network as networkType. */
	public static boolean isNetworkAvailable(String networkType) {
		String current = getCurrentNetworkType();
		// The empty type never matches, so being offline never equals a type saved while offline,
		// such as an empty prevNetworkType; the match ignores case.
		return current.length() > 0 && current.equalsIgnoreCase(networkType);
	}
}
