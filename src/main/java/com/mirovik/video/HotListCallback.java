/*
 * Feeds a hot-kind listing into HotShow's feedList. A response is converted with toDynamicArray
 * and placed at the request's offset. A missing response calls setKindVideos with null at offset
 * 0.
 */
package com.mirovik.video;

import com.mirovik.vku.api.HotKindRequest;
import com.mirovik.vku.api.MarkProperty;
import com.mirovik.vku.api.Transaction;
import com.mirovik.vku.api.TransactionListener;
import com.mirovik.vku.api.HotKindResponse;

class HotListCallback implements TransactionListener
{
	final HotShow hot;
	HotListCallback( HotShow hot )
	{
		this.hot = hot;
	}
	
	@Override
	public void onTransactionDone(Transaction trans)
	{
		HotKindResponse rsp = (HotKindResponse) trans.getResponse();
		HotKindRequest req = (HotKindRequest) trans.getRequest();
		if ( rsp != null )
		{
			MarkProperty[] markArray = hot.toDynamicArray( rsp.kinds );
			hot.feedList.setKindVideos( markArray, req.offset );
		}
		else
		{
			hot.feedList.setKindVideos( (MarkProperty[])null, 0 );
		}
	}
	
	@Override
	public void onTransactionFailed(Transaction trans, int result)
	{
		// On failure, the code goes to feedList.sendLoadMessage, and setKindVideos is not called.
		hot.feedList.sendLoadMessage( result );
	}

}
