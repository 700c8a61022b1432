package com.mirovik.vku.data;

import android.content.Context;

/**
 * Converts density-independent sizes to pixels for the current screen, rounded to the nearest pixel.
 */
public class ScreenUtil {

	public static int dpToPx(Context context, float dp) {
		return (int) (context.getResources().getDisplayMetrics().density * dp + 0.5f);
	}
}
