/*
 * Forwards a loaded image to the container's handler as a what=2 message. The Integer tag goes in
 * arg1, and the generation fixed at construction goes in arg2. ImageMessageHandler compares arg2
 * with the container's current generation. Errors post nothing.
 */
package com.mirovik.vku.view;

import android.graphics.Bitmap;
import android.os.Message;

import com.mirovik.vku.api.ImageLoadCallback;

class PortraitLoadCallback implements ImageLoadCallback {
	PortraitLoadCallback(HorizontalViewContainer view, int generation) {owner = view; this.generation = generation;}
	public void onError(Object tag, int reason) {
		
	}
	
	public void onLoaded(Object tag, Bitmap bitmap) {
		Message msg = Message.obtain();
		// poster download finished
		msg.what = 2;
		// The tag must be an Integer, or the cast throws.
		msg.arg1 = ((Integer)tag).intValue();
		msg.arg2 = generation;
		msg.obj = bitmap;
		owner.handler.sendMessage(msg);
	}

	final HorizontalViewContainer owner;
	final int generation;
}
