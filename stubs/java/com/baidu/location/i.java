/*
 * Stand-in for the location SDK's client (the real SDK is not served by any registry). It answers
 * from Android's own LocationManager (so Robolectric's location shadows feed it) and Geocoder,
 * in the SDK's JSON form: {"result":{"error":161},"content":{"point":{"x":lng,"y":lat},
 * "addr":{"province","city","district"}}}. With no fix at all the listener gets null.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.List;

import org.json.JSONObject;

public class i implements LocationListener {
	private final Context context;
	private final LocationManager manager;
	private h listener;
	private t mode;
	private String lastResult;

	public i(Context context) {
		this.context = context;
		manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public void a(t mode) {
		this.mode = mode;
	}

	public void a(h listener) {
		this.listener = listener;
	}

	/** The address parts to return; this stand-in always gives province, city and district. */
	public void b(String addrType) {
	}

	/** The coordinate system; this stand-in always gives the platform's WGS84 values. */
	public void a(String coorType) {
	}

	/** Starts locating: the last known fix is delivered at once, later fixes as they come. */
	public void a() {
		Location best = null;
		try {
			List<String> providers = manager.getProviders(true);
			for (String provider : providers) {
				Location l = manager.getLastKnownLocation(provider);
				if (l != null && (best == null || l.getTime() > best.getTime()))
					best = l;
				manager.requestLocationUpdates(provider, 0L, 0f, this, Looper.getMainLooper());
			}
		} catch (SecurityException e) {
			deliver(null);
			return;
		}
		if (best != null || mode == t.Immediat)
			deliver(best);
	}

	/** Stops locating. */
	public void b() {
		manager.removeUpdates(this);
	}

	/** The last result handed to the listener. */
	public String c() {
		return lastResult;
	}

	private void deliver(Location location) {
		lastResult = location == null ? null : toJson(location);
		if (listener != null)
			listener.a(lastResult);
	}

	private String toJson(Location location) {
		try {
			JSONObject point = new JSONObject().put("x", location.getLongitude()).put("y", location.getLatitude());
			JSONObject content = new JSONObject().put("point", point);
			List<Address> found = Geocoder.isPresent() ? new Geocoder(context).getFromLocation(
					location.getLatitude(), location.getLongitude(), 1) : null;
			if (found != null && !found.isEmpty()) {
				Address address = found.get(0);
				content.put("addr", new JSONObject().put("province", address.getAdminArea())
						.put("city", address.getLocality()).put("district", address.getSubLocality()));
			}
			return new JSONObject().put("result", new JSONObject().put("error", 161)).put("content", content).toString();
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	public void onLocationChanged(Location location) {
		deliver(location);
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
