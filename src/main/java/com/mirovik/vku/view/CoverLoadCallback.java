/*
 * Forwards a loaded cover bitmap to the VideoHeader's handler as a what=1 message. The tag is
 * unused, and errors post nothing.
 */
package com.mirovik.vku.view;

import android.graphics.Bitmap;
import android.os.Message;

import com.mirovik.vku.api.ImageLoadCallback;

class CoverLoadCallback implements ImageLoadCallback {
	CoverLoadCallback(VideoHeader view){owner = view;}
	public void onError(Object tag, int reason) {
		
	}
	
	public void onLoaded(Object tag, Bitmap bitmap) {
        Message msg = Message.obtain();
        // cover download finished
        msg.what = 1;
        msg.obj = bitmap;
        owner.handler.sendMessage(msg);
	}
	
	final VideoHeader owner;
}
