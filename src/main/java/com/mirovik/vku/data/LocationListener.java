/*
 * Callback receiving the outcome of LocationHelper.stopLocation; the location may be null.
 */
package com.mirovik.vku.data;

/**
 * 定位结果回调
 */
public interface LocationListener {

	public abstract void onLocationResult(GeoLocation location);

}
