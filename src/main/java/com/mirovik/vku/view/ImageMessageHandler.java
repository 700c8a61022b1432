package com.mirovik.vku.view;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.mirovik.vku.api.VideoBrief;

class ImageMessageHandler extends Handler {
	ImageMessageHandler(HorizontalViewContainer view) {owner = view;}

	public void handleMessage(Message msg) {
    	// what 1 comes from ContentLoadCallback and 2 from PortraitLoadCallback; other values are
    	// dropped.
    	switch (msg.what) {
    	case 1: // more videos loaded
    		// arg1 is the request offset; the array may be null when no response came back.
    		owner.updateVideos2((VideoBrief[])msg.obj, msg.arg1); 
    		break;
    	case 2: { // poster download finished
    			// arg1 is the poster index taken from the image load tag; a cover asked for
    			// before the container was last cleared belongs to another list.
    			if (msg.arg2 == owner.generation)
    				owner.updatePoster ( owner.lineLayout, msg.arg1, (Bitmap)msg.obj);
    		}
    		break;
    	}
    }
	
	final HorizontalViewContainer owner;
}
