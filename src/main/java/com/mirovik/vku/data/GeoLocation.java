/*
 * Parses a location service's JSON reply into latitude, longitude and a readable address. The last
 * result is stored in, and read back from, the shared ImageCache under the hash of CACHE_KEY.
 * saveLocation also passes the location on to AnalyticsManager when one is available.
 * parseLocation turns every failure into null, so callers need only that one check.
 */
package com.mirovik.vku.data;

import android.content.Context;

import com.mirovik.vku.api.ImageCache;
import com.mirovik.vku.history.AnalyticsManager;

import org.json.JSONObject;
import org.json.JSONTokener;

public class GeoLocation {

	/**
	 * Serves both as the cache key (through hashCode) and as the log tag; because it is not final,
	 * changing it makes getCachedLocation miss entries saved under the old value.
	 */
	public static String CACHE_KEY = "VkuLocInfo";
	public String address;
	public String latitude;
	public String longitude;

	public static GeoLocation getCachedLocation() {
		return (GeoLocation) ImageCache.getInstance().getObject(
				CACHE_KEY.hashCode());
	}

	public static GeoLocation parseLocation(String response) {
		if (response == null) {
			AppLog.debug(GeoLocation.CACHE_KEY, "location is null");
			return null;
		}

		GeoLocation info;
		try {
			JSONTokener tokener = new JSONTokener(response);
			JSONObject root = ((JSONObject) tokener
					.nextValue());
			JSONObject result = root.getJSONObject("result");
			if (result != null) {
				// A 'result' error value other than 161 counts as a failed fix and returns null. A
				// missing key or a reply that is not a JSON object throws, and the catch below
				// turns that into null.
				int error = result.getInt("error");
				AppLog.debug(GeoLocation.CACHE_KEY, "error:" + error);
				// 定位结果无效
				if (error != 161) {
					AppLog.error(GeoLocation.CACHE_KEY,
							"located faild with error code: " + error);
					return null;
				}
			}

			JSONObject content = root.getJSONObject("content");
			if (content != null) {
				info = new GeoLocation();
				JSONObject point = content.getJSONObject("point");
				info.longitude = point.getString("x");
				info.latitude = point.getString("y");

				// Address parts are optional and joined with single spaces; the city is skipped
				// when it equals the province, so province P, city P and district D give 'P D'.
				JSONObject addr = content.optJSONObject("addr");
				if (addr != null) {
					StringBuffer sb = new StringBuffer();
					String province = addr.optString("province");
					if (province != null) {
						sb.append(province);
						sb.append(" ");
					}

					String city = addr.optString("city");
					if (city != null && !city.equals(province)) {
						sb.append(city);
						sb.append(" ");
					}

					String district = addr.optString("district");
					if (district != null) {
						sb.append(district);
					}

					info.address = sb.toString();
				}
			} else {
				info = null;
			}
		} catch (Exception e) {
			info = null;
			e.printStackTrace();
		}

		return info;
	}

	public static void saveLocation(GeoLocation location, Context context) {
		if (location != null) {
			ImageCache.getInstance().putObject(CACHE_KEY.hashCode(), location);

			AnalyticsManager manager = AnalyticsManager.getInstance(context);
			if (manager != null) {
				manager.setLocationInfo(location);
			}
		}
	}
}
