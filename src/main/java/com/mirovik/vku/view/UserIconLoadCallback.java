/*
 * Forwards a loaded user icon to the VideoHeader's handler as a what=2 message with the bitmap in
 * obj. The tag is unused, and errors post nothing.
 */
package com.mirovik.vku.view;

import android.graphics.Bitmap;
import android.os.Message;

import com.mirovik.vku.api.ImageLoadCallback;
import com.mirovik.vku.data.AppLog;

class UserIconLoadCallback implements ImageLoadCallback {
	UserIconLoadCallback(VideoHeader view){owner = view;}
	public void onError(Object tag, int reason) {
		
	}
	
	public void onLoaded(Object tag, Bitmap bitmap) {
		AppLog.debug("VideoHeader", "UserIconDownloadEnd");
        // CoverLoadCallback posts to the same handler with what 1, so the value 2 keeps the two
        // images apart.
        Message msg = Message.obtain();
        // user icon download finished
        msg.what = 2;
        msg.obj = bitmap;
        owner.handler.sendMessage(msg);
	}
	
	final VideoHeader owner;
}
