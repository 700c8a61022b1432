/*
 * Receives a loaded avatar bitmap and posts it, paired with its string key, to panel.handler as
 * message 4, so the panel handles it on that handler's thread; load errors are ignored.
 */
package com.mirovik.vku.view;

import android.graphics.Bitmap;
import android.os.Message;

import com.mirovik.vku.api.ImageLoadCallback;

class AvatarLoadListener implements ImageLoadCallback {
	final VideoCommentPanel panel;
	
	AvatarLoadListener(VideoCommentPanel p) {
		panel = p;
	}
	
	@Override
	public void onError(Object key, int err) {
	}

	@Override
	public void onLoaded(Object key, Bitmap bitmap) {
		// The key must be a String, or this cast throws.
		String str = (String) key;
		
		PreviewData data = new PreviewData();
		data.title = str;
		data.thumbnail = bitmap;
		
		Message msg = Message.obtain();
		msg.what = 4;
		msg.obj = data;
		panel.handler.sendMessage(msg);
	}

}
