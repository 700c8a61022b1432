/*
 * Packs a hot-kind video page into a PreviewData, with the request id as title and the items as
 * attachments. It posts this to StreamContainer's handler with the kind index in arg1.
 */
package com.mirovik.video;

import android.os.Message;

import com.mirovik.vku.api.HotKindVideoRequest;
import com.mirovik.vku.api.HotKindVideoResponse;
import com.mirovik.vku.api.Transaction;
import com.mirovik.vku.api.TransactionListener;
import com.mirovik.vku.view.PreviewData;

class StreamDetailCallback implements TransactionListener
{
	final StreamContainer stream;
	StreamDetailCallback( StreamContainer stream )
	{
		this.stream = stream;
	}
	
	@Override
	public void onTransactionDone(Transaction trans) 
	{
		HotKindVideoResponse rsp = (HotKindVideoResponse) trans.getResponse();
		HotKindVideoRequest req = (HotKindVideoRequest) trans.getRequest();
		
		// kindIndexOf turns the request type into the index sent in arg1.
		int index = stream.kindIndexOf( req.type );
		Message msg = Message.obtain();
		// Offset 0 marks a first page and sends code 8; any later offset sends code 2.
		if ( req.offset == 0 )
		{
			msg.what = 8;
		}
		else
		{
			msg.what = 2;
		}
		PreviewData data = new PreviewData();
		data.title = req.id;
		data.attachments = rsp.items;
		msg.arg1 = index;
		msg.obj = data;
		stream.handler.sendMessage( msg );
	}
	
	@Override
	public void onTransactionFailed(Transaction trans, int errorCode) 
	{
		// Failures pass the error code to sendLoadMessage instead of the handler.
		stream.sendLoadMessage( errorCode );
	}
}
