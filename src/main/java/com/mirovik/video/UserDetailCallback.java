/*
 * Posts a user-info response to SpaceShow's uiHandler as code 0, where SpaceHandler reads userInfo
 * and calls onUserDetail.
 */
package com.mirovik.video;

import android.os.Message;

import com.mirovik.vku.api.Transaction;
import com.mirovik.vku.api.TransactionListener;
import com.mirovik.vku.api.UserInfoResponse;
import com.mirovik.vku.data.AppLog;

class UserDetailCallback implements TransactionListener
{
	final SpaceShow space;
	UserDetailCallback( SpaceShow space )
	{
		this.space = space;
	}
	
	@Override
	public void onTransactionDone(Transaction trans)
	{
		AppLog.debug( "SpaceShow", "mUserDetailCallBack TransactionEnd" );
		UserInfoResponse rsp = (UserInfoResponse) trans.getResponse();
		Message msg = Message.obtain();
		msg.what = 0;
		// The whole response is sent, even null; SpaceHandler maps null to a null profile.
		msg.obj = rsp;
		space.uiHandler.sendMessage( msg );
	}
	
	@Override
	public void onTransactionFailed(Transaction trans, int result)
	{
		// Failures use code 13 with the result in arg1, for onNetworkError.
		space.uiHandler.sendMessage( Message.obtain( space.uiHandler, 13, result, 0 ) );
	}

}
