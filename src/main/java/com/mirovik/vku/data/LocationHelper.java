/*
 * Runs one location request against the client set up in initLocationClient. requestLocation calls
 * the client and posts a timeout check. stopLocation calls the client again, clears the flag and
 * hands the stored location, which may be null, to the listener.
 */
package com.mirovik.vku.data;

import android.content.Context;
import android.os.Handler;

public class LocationHelper {
	/**
	 * Static, so it is shared by every helper: while any instance is locating, requestLocation on
	 * all of them returns early until stopLocation clears it.
	 */
	private static boolean isLocating = false;
	private LocationListener callback;
	Context context;
	GeoLocation location;
	com.baidu.location.i locationClient;
	private static final int TIMEOUT_IN_SECONDS = 5;

	/**
	 * Bound to the Looper of the thread that builds the helper, so that thread needs a Looper and
	 * the timeout task runs on it.
	 */
	final Handler handler = new Handler();
	int retries;
	boolean received;
	Runnable timeoutTask;

	public LocationHelper(Context context) {
		this.context = context;

		initLocationClient();
	}

	private void initLocationClient() {
		locationClient = new com.baidu.location.i(context);

		locationClient.a(com.baidu.location.t.Immediat);
		locationClient.a(new LocationReceiver(this));
		locationClient.b("province|city|district");
		locationClient.a("gcj02");

		retries = 0;
		received = false;
		location = null;

		timeoutTask = new LocationTimeoutTask(this);
	}

	public void requestLocation() {
		if (isLocating) {
			AppLog.debug("VkuLocation", "it is getting location before");
			return;
		}
		if (locationClient != null && handler != null) {
			locationClient.a();
			isLocating = true;

			// The timeout only runs LocationTimeoutTask, which logs; it does not call
			// stopLocation, so the flag stays set until someone else does.
			handler.postDelayed(timeoutTask, TIMEOUT_IN_SECONDS * 1000);
		}
	}

	public void stopLocation() {
		if (locationClient != null && isLocating) {
			locationClient.b();
			isLocating = false;
		}

		if (callback != null) {
			if (location != null)
				AppLog.debug("VkuLocation",
						"mLocRecvListener(x|y|addr):" + location.latitude
								+ " | " + location.longitude + " | "
								+ location.address);
			callback.onLocationResult(location);
		}
	}

}
