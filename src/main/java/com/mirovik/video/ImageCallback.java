/*
 * Posts a loaded portrait bitmap to SpaceShow's uiHandler as code 1, where SpaceHandler calls
 * updatePortrait with it.
 */
package com.mirovik.video;

import android.graphics.Bitmap;
import android.os.Message;

import com.mirovik.vku.api.ImageLoadCallback;

class ImageCallback implements ImageLoadCallback
{
	final SpaceShow space;
	ImageCallback( SpaceShow space )
	{
		this.space = space;
	}
	
	@Override
	public void onLoaded( Object ref, Bitmap portrait )
	{
		Message msg = Message.obtain();
		msg.what = 1;
		msg.obj = portrait;
		space.uiHandler.sendMessage( msg );
	}
	
	/**
	 * Load errors post nothing, so the current portrait stays.
	 */
	@Override
	public void onError( Object ref, int result )
	{
		
	}

}
