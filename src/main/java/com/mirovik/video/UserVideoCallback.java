/*
 * Posts the video array from a user-video response to uiHandler as code 2, the same code
 * FavVideoCallback uses, so both reach addVideos.
 */
package com.mirovik.video;

import android.os.Message;

import com.mirovik.vku.api.Transaction;
import com.mirovik.vku.api.TransactionListener;
import com.mirovik.vku.api.VideoArrayResponse;
import com.mirovik.vku.data.AppLog;

class UserVideoCallback implements TransactionListener
{
	final SpaceShow space;
	UserVideoCallback( SpaceShow space )
	{
		this.space = space;
	}
	
	@Override
	public void onTransactionDone(Transaction trans)
	{
		AppLog.debug( "SpaceShow", "mUserVideoCallBack TransactionEnd" );
		VideoArrayResponse rsp = (VideoArrayResponse) trans.getResponse();
		Message msg = Message.obtain();
		msg.what = 2;
		// A null response sends a null array instead of skipping the message.
		msg.obj = rsp == null? null : rsp.videos;
		space.uiHandler.sendMessage( msg );
	}
	
	@Override
	public void onTransactionFailed(Transaction trans, int result)
	{
		// Failures use code 13 with the result in arg1, for onNetworkError.
		space.uiHandler.sendMessage( Message.obtain( space.uiHandler, 13, result, 0 ) );
	}

}
