/*
 * Handles the server reply to the publish request.
 */
package com.mirovik.video;

import android.os.Message;

import com.mirovik.vku.api.ErrorCodeStatusResponse2;
import com.mirovik.vku.api.Transaction;
import com.mirovik.vku.api.TransactionListener;
import com.mirovik.vku.data.UserManager;

class PublishResponseListener implements TransactionListener {
	
	final ReportConfirmClickListener publishTask;
	PublishResponseListener(ReportConfirmClickListener publishTask) {
		this.publishTask = publishTask;
	}
	@Override
	public void onTransactionDone(Transaction t) {
     ErrorCodeStatusResponse2 rsp = (ErrorCodeStatusResponse2) t.getResponse();
 	 // On error code 0, posts what 2 with arg1 3 and arg2 0 to the save handler, then calls
 	 // clearSnsInfo with 3; other codes and failed transactions change nothing.
 	 if ( rsp.errorCode == 0)
 	 {
 		Message m = Message.obtain();
 		m.what = 2;
 		m.arg1 = 3;
 		m.arg2 = 0;
 		// The settings screen is reached through the confirm listener's owner.
 		publishTask.owner.setting.saveHandler.sendMessage(m);
 		UserManager.clearSnsInfo(publishTask.owner.setting.context, 3);
 	 }
	}

	@Override
	public void onTransactionFailed(Transaction t, int errcode) {

	}

}
