/*
 * Posts the user array from a fan-list response to SpaceShow's uiHandler as code 4, where
 * SpaceHandler passes it to addUsers.
 */
package com.mirovik.video;

import android.os.Message;

import com.mirovik.vku.api.Transaction;
import com.mirovik.vku.api.TransactionListener;
import com.mirovik.vku.api.UserArrayResponse;
import com.mirovik.vku.data.AppLog;

class UserFanCallback implements TransactionListener
{
	final SpaceShow space;
	UserFanCallback( SpaceShow space )
	{
		this.space = space;
	}
	
	@Override
	public void onTransactionDone(Transaction trans)
	{
		AppLog.debug( "SpaceShow", "mUserFanCallBack TransactionEnd" );
		UserArrayResponse rsp = (UserArrayResponse) trans.getResponse();
		Message msg = Message.obtain();
		msg.what = 4;
		// A null response sends a null array rather than skipping the message.
		msg.obj = rsp == null? null : rsp.users;
		space.uiHandler.sendMessage( msg );
	}
	
	@Override
	public void onTransactionFailed(Transaction trans, int result)
	{
		// Failures use code 13 with the result in arg1, for onNetworkError.
		space.uiHandler.sendMessage( Message.obtain( space.uiHandler, 13, result, 0 ) );
	}

}
