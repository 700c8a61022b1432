/*
 * Delivers a detail response to a caller-chosen Handler under a caller-chosen message code.
 * Failures are reported through the owning VideoHeaderHolder's show.
 */
package com.mirovik.video;

import android.os.Handler;
import android.os.Message;

import com.mirovik.vku.api.HkDetailResponse;
import com.mirovik.vku.api.Transaction;
import com.mirovik.vku.api.TransactionListener;

class ListResultCallback implements TransactionListener
{
	final VideoHeaderHolder owner;
	final int what;
	final Handler handler;
	ListResultCallback( VideoHeaderHolder owner, int what, Handler handler )
	{
		this.owner = owner;
		this.what = what;
		this.handler = handler;
	}
	
	@Override
	public void onTransactionDone(Transaction trans)
	{
		HkDetailResponse rsp = (HkDetailResponse) trans.getResponse();
		Message msg = Message.obtain();
		msg.what = what;
		// The response is sent even when it is null, so the receiving handler must accept a null
		// obj.
		msg.obj = rsp;
		handler.sendMessage( msg );
	}
	
	@Override
	public void onTransactionFailed(Transaction trans, int errorCode)
	{
		// Unlike the success path, the error goes straight to showError from this callback rather
		// than through handler.
		owner.show.showError( errorCode );
	}

}
