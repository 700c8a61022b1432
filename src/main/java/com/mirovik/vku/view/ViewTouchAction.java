/*
 * Touch callback taking the view and its MotionEvent and returning a boolean.
 */
package com.mirovik.vku.view;

import android.view.MotionEvent;
import android.view.View;

public interface ViewTouchAction {
	boolean onViewTouched(View view, MotionEvent event);
}
