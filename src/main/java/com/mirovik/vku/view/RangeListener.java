/*
 * Single-method callback reporting a range as left and right second values.
 */
package com.mirovik.vku.view;

public interface RangeListener {
	public void onRangeChanged(int leftSeconds, int rightSeconds);
}
