/*
 * Turns image-load results into MSG_SET_AVATAR messages on the panel's handler, so the icon update
 * runs on that handler's thread; failed loads are ignored.
 */
package com.mirovik.vku.view;

import android.graphics.Bitmap;
import android.os.Message;

import com.mirovik.vku.api.ImageLoadCallback;

class DetailImageCallback implements ImageLoadCallback {
	
	final VideoDetailView panel;
	
	DetailImageCallback(VideoDetailView panel) {
		this.panel = panel;
	}

	@Override
	public void onError(Object id, int errorCode) {
	}

	@Override
	public void onLoaded(Object id, Bitmap bmp) {
		// The id must be the Integer row key, because it becomes arg1.
		Integer idInt = (Integer)id;
        Message msg = Message.obtain();
        msg.arg1 = idInt;
        msg.obj = bmp;
        msg.what = DetailHandler.MSG_SET_AVATAR;
        panel.handler.sendMessage(msg);
	}
}
