package com.mirovik.video;

import com.mirovik.vku.api.ErrorCodeAckResponse;
import com.mirovik.vku.api.Transaction;
import com.mirovik.vku.api.TransactionListener;
import com.mirovik.vku.data.AppLog;

/**
 * The follow button is updated before the request is sent; once the server has answered, the
 * user's counts are reloaded (postStatus).
 */
class FollowResultCallback implements TransactionListener
{
	final SpaceShow space;
	FollowResultCallback( SpaceShow space )
	{
		this.space = space;
	}
	
	@Override
	public void onTransactionDone(Transaction trans)
	{
		ErrorCodeAckResponse rsp = (ErrorCodeAckResponse) trans.getResponse();
		if ( rsp != null )
		{
			AppLog.debug( "SpaceShow", "rsp.result:" + rsp.errorCode );
			space.postStatus( rsp.errorCode );
		}
	}
	
	@Override
	public void onTransactionFailed(Transaction trans, int result)
	{
	
	}

}
