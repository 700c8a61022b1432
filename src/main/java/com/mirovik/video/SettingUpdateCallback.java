/*
 * Reports a settings update to VkuSetting's saveHandler as code 1, with the server error code in
 * arg1.
 */
package com.mirovik.video;

import android.os.Message;

import com.mirovik.vku.api.SimpleErrorCodeResponse;
import com.mirovik.vku.api.Transaction;
import com.mirovik.vku.api.TransactionListener;

class SettingUpdateCallback implements TransactionListener
{
	final VkuSetting setting;
	SettingUpdateCallback( VkuSetting setting )
	{
		this.setting = setting;
	}
	
	@Override
	public void onTransactionDone(Transaction trans)
	{
		SimpleErrorCodeResponse rsp = (SimpleErrorCodeResponse)trans.getResponse();
		Message msg = Message.obtain();
		msg.what = 1;
		// A null response puts -1 in arg1, so the handler still gets a reply.
		if ( rsp != null )
			msg.arg1 = rsp.errorCode;
		else
			msg.arg1 = -1;
		setting.saveHandler.sendMessage( msg );
	}
	
	/**
	 * Failures post nothing to saveHandler.
	 */
	@Override
	public void onTransactionFailed(Transaction trans, int result)
	{
	}

}
