/*
 * Carries the result of a registration request back to VkuReg. Success posts the RegisterResponse
 * to its handler as message 1; failure goes through sendErrorMessage with the error code.
 */
package com.mirovik.video;

import android.os.Message;

import com.mirovik.vku.api.Transaction;
import com.mirovik.vku.api.TransactionListener;
import com.mirovik.vku.api.RegisterResponse;

class RegResponseCallback implements TransactionListener {
	final VkuReg vkuReg;
	
	RegResponseCallback(VkuReg vkuReg) {
		this.vkuReg = vkuReg;
	}

	@Override
	public void onTransactionDone(Transaction trans) {
		RegisterResponse response = (RegisterResponse) trans.getResponse();
		Message msg = Message.obtain();
		msg.what = 1;
		msg.obj = response;
    	vkuReg.handler.sendMessage(msg);
	}

	@Override
	public void onTransactionFailed(Transaction trans, int errorCode) {
		vkuReg.sendErrorMessage(errorCode);
	}
	
}
