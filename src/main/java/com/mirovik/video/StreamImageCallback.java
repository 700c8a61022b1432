/*
 * Splits an image key of the form sid:vid and bundles both parts with the bitmap into a
 * PreviewData. It posts this to StreamContainer's handler as code 3.
 */
package com.mirovik.video;

import android.graphics.Bitmap;
import android.os.Message;

import com.mirovik.vku.api.ImageLoadCallback;
import com.mirovik.vku.data.AppLog;
import com.mirovik.vku.view.PreviewData;

class StreamImageCallback implements ImageLoadCallback
{
	final StreamContainer stream;
	StreamImageCallback( StreamContainer stream )
	{
		this.stream = stream;
	}
	
	@Override
	public void onLoaded( Object obj, Bitmap bitmap )
	{
		String str = (String) obj;
		// Only the first ':' splits the key, so "a:b:c" gives sid "a" and vid "b:c". A key with no
		// ':' makes substring throw.
		int index = str.indexOf(':');
		String sid = str.substring( 0, index );
		String vid = str.substring( index + 1, str.length() );
		AppLog.debug( "StreamContainer", "sid | vid:" + sid + " | " + vid );
		PreviewData data = new PreviewData();
		data.title = sid;
		data.pvTitle = vid;
		data.thumbnail = bitmap;
		Message msg = Message.obtain();
		msg.what = 3;
		msg.obj = data;
		stream.handler.sendMessage( msg );
	}
	
	/**
	 * Load errors post nothing.
	 */
	@Override
	public void onError( Object obj, int errorNo )
	{

	}

}
