package com.mirovik.vku.api;

import android.graphics.Bitmap;

/**
 * 图片下载回调
 * 
 */
public interface ImageLoadCallback {

	/**
	 * 收到图片
	 * @param request 图片请求
	 * @param bitmap 图片
	 */
	void onLoaded(Object request, Bitmap bitmap);

	/**
	 * 下载出错
	 * @param request 图片请求
	 * @param errorCode 错误码
	 */
	void onError(Object request, int errorCode);
}
