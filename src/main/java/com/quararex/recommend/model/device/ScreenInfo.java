/*
 * Caches the display width in pixels from the first context passed in. Later calls ignore their
 * context, so a rotation after that is not seen.
 */
package com.quararex.recommend.model.device;

import android.content.Context;

public class ScreenInfo {
	private static ScreenInfo instance;
	final int width;

	ScreenInfo(Context context) {
		width = context.getResources().getDisplayMetrics().widthPixels;
	}

	public static synchronized ScreenInfo getInstance(Context context) {
		if (instance == null) {
			instance = new ScreenInfo(context);
		}
		return instance;
	}

	public int getWidth() {
		return width;
	}
}
