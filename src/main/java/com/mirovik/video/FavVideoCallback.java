/*
 * Passes the result of a liked-videos request to SpaceShow's uiHandler, so SpaceHandler updates
 * the screen on its own thread.
 */
package com.mirovik.video;

import android.os.Message;

import com.mirovik.vku.api.Transaction;
import com.mirovik.vku.api.TransactionListener;
import com.mirovik.vku.api.LikedVideosResponse;
import com.mirovik.vku.data.AppLog;

class FavVideoCallback implements TransactionListener
{
	final SpaceShow space;
	FavVideoCallback( SpaceShow space )
	{
		this.space = space;
	}
	
	@Override
	public void onTransactionDone(Transaction trans)
	{
		AppLog.debug( "SpaceShow", "mFavVideoCallBack TransactionEnd" );
		LikedVideosResponse rsp = (LikedVideosResponse) trans.getResponse();
		Message msg = Message.obtain();
		msg.what = 2;
		// A null response still sends code 2 with a null array, so SpaceHandler calls
		// addVideos(null).
		msg.obj = rsp == null? null : rsp.videos;
		space.uiHandler.sendMessage( msg );
	}
	
	@Override
	public void onTransactionFailed(Transaction trans, int result)
	{
		// Failures go out as code 13 with the result in arg1, which SpaceHandler hands to
		// onNetworkError.
		space.uiHandler.sendMessage( Message.obtain( space.uiHandler, 13, result, 0 ) );
	}

}
