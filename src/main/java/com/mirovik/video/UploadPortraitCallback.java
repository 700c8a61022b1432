/*
 * After a portrait upload, logs the server status. On status 0 it clears three cached portrait
 * bitmaps for the current user, so later loads fetch them again.
 */
package com.mirovik.video;

import com.mirovik.vku.api.StatusMessageResponse;
import com.mirovik.vku.api.Transaction;
import com.mirovik.vku.api.TransactionListener;
import com.mirovik.vku.data.AppLog;
import com.mirovik.vku.data.UserManager;
import com.mirovik.vku.api.ImageCache;

class UploadPortraitCallback implements TransactionListener
{
	final SpaceShow space;
	UploadPortraitCallback( SpaceShow space )
	{
		this.space = space;
	}
	
	@Override
	public void onTransactionDone(Transaction trans)
	{
		AppLog.debug( "SpaceShow", "uploadMyPortrait TransactionEnd" );
		StatusMessageResponse rsp = (StatusMessageResponse) trans.getResponse();
		if ( rsp != null )
		{
			AppLog.debug( "SpaceShow", "status:"+rsp.status+" | msg:"+rsp.msg );
			if ( rsp.status == 0 ) // 成功, 则清除ImageCache中缓存的数据
			{
				// i runs from 0 to 2 and fills the slot after the user id, while the first number
				// slot stays 0. Each resulting key gets a null bitmap in ImageCache.
				for ( int i = 0; i < 3; i++ )
				{
					String user = UserManager.getUserId();
					String url = String.format("http://i%d.photos.example/user/%s%d.jpg", 0, user, i);
					AppLog.debug( "SpaceShow", "clear cache for url=" + url );
					ImageCache.getInstance().putBitmap(url, null);
				}
			}
		}
		
	}
	
	/**
	 * Failed uploads leave the cache untouched.
	 */
	@Override
	public void onTransactionFailed(Transaction trans, int result)
	{

	}

}
