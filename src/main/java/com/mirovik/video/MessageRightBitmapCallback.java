/*
 * When an avatar image finishes loading, passes it as the first argument of setAvatars, with null
 * for the second. It then turns off auto scroll so the list stays put and posts empty message 0 to
 * the Messages handler. Load errors are ignored.
 */
package com.mirovik.video;

import android.graphics.Bitmap;
import android.widget.ListView;

import com.mirovik.vku.api.ImageLoadCallback;

class MessageRightBitmapCallback implements ImageLoadCallback {

	final Messages messages;
	
	MessageRightBitmapCallback(Messages messages) {
		this.messages = messages;
	}
	
	@Override
	public void onError(Object tag, int errorCode) {}

	@Override
	public void onLoaded(Object tag, Bitmap bitmap) {
    	messages.messageAdapter.setAvatars(bitmap, null);
    	messages.listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
    	messages.handler.sendEmptyMessage(0);
	}

}
