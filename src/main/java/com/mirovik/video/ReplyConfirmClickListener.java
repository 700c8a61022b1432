/*
 * On confirm, sends an unbind request for the current user with sid 2, and StatusCheckCallback
 * handles the reply.
 */
package com.mirovik.video;

import android.content.DialogInterface;

import com.mirovik.vku.data.UserManager;
import com.mirovik.vku.api.TransactionManager;
import com.mirovik.vku.api.UnbindSnsRequest;

class ReplyConfirmClickListener implements DialogInterface.OnClickListener {
	final RegDialogOwner regDialogOwner;
	
	ReplyConfirmClickListener(RegDialogOwner regDialogOwner) {
		this.regDialogOwner = regDialogOwner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		UnbindSnsRequest usr = new UnbindSnsRequest();
        usr.uid = UserManager.getUserId();
        usr.sid = 2;
        TransactionManager.getInstance().execute2(usr, new StatusCheckCallback(this));
	}
	
}
