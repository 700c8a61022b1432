package com.mirovik.vku.data;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * Locating the user: the location SDK stand-in answers from the device's location, and
 * LocationHelper keeps the parsed place for the app.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationHelperTest {

	@Test
	public void deviceFixIsKeptAsCachedLocation() {
		// a helper an earlier test started (recording) may still be locating: the flag is static
		ReflectionHelpers.setStaticField(LocationHelper.class, "isLocating", false);
		Context context = RuntimeEnvironment.getApplication();
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(30.25);
		fix.setLongitude(120.16);
		fix.setTime(System.currentTimeMillis());
		shadowOf(lm).simulateLocation(fix);

		new LocationHelper(context).requestLocation();
		shadowOf(Looper.getMainLooper()).idle();

		GeoLocation info = GeoLocation.getCachedLocation();
		assertEquals("30.25", info.latitude);
		assertEquals("120.16", info.longitude);
	}
}
