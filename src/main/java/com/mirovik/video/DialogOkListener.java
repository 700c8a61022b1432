/*
 * Handles a dialog button click by sending a remove-video request for the signed-in user's id and
 * the video id held by the owning listener's edit object.
 */
package com.mirovik.video;

import android.content.DialogInterface;

import com.mirovik.vku.api.RemoveVideoRequest;
import com.mirovik.vku.api.TransactionManager;
import com.mirovik.vku.data.UserManager;

class DialogOkListener implements DialogInterface.OnClickListener {
	final RemoveVideoListener owner;

	DialogOkListener(RemoveVideoListener removeVideoListener) {
		this.owner = removeVideoListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		RemoveVideoRequest removeVideoRequest = new RemoveVideoRequest();
		removeVideoRequest.userId = UserManager.getUserId();
		removeVideoRequest.videoId = this.owner.edit.videoId;
		// The outcome is handed to a ResultSender built around this listener, which ties the reply
		// back to the owner.
		TransactionManager.getInstance().execute2(removeVideoRequest, new ResultSender(this));
	}
}
