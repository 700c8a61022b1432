/*
 * Receives location results for a LocationHelper and writes straight into its fields: a usable
 * result is parsed, saved and stops locating, while a null or "InternetException" result schedules
 * another attempt.
 */
package com.mirovik.vku.data;

class LocationReceiver implements com.baidu.location.h {
	final LocationHelper helper;
	LocationReceiver(LocationHelper helper){
		this.helper = helper;
	}
	@Override
	public void a(String locId) {
		AppLog.debug("VkuLocation", "ReceiveListener: " + locId);
		if (locId != null && !locId.equals("InternetException")) {
			helper.received = true;
			helper.location = GeoLocation.parseLocation(locId);
			if (helper.location != null)
				GeoLocation.saveLocation(helper.location, helper.context);
			helper.stopLocation();
		} else {
			// Up to five retries, each reposting helper.timeoutTask after 5000 ms; the sixth
			// failure stops locating.
			if (helper.retries < 5) {
				helper.retries++;
				helper.handler.postDelayed(helper.timeoutTask, 5000);
			} else {
				helper.stopLocation();
			}
		}
	}
}
