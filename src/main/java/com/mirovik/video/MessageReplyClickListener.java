/*
 * Requests the 10 messages that come before the first item shown in the Messages list, using that
 * item's district field as maxId.
 */
package com.mirovik.video;

import android.view.View;

import com.mirovik.vku.data.LocationInfo;
import com.mirovik.vku.data.UserManager;
import com.mirovik.vku.api.GetLetterRequest;
import com.mirovik.vku.api.TransactionManager;

class MessageReplyClickListener implements View.OnClickListener {
	final Messages messages;
	
	MessageReplyClickListener(Messages messages) {
		this.messages = messages;
	}
	
	@Override
	public void onClick(View v) {
    	// With an empty list there is no first item to anchor maxId, so nothing is sent.
    	if (messages.messageAdapter.getCount() > 0) {
    		GetLetterRequest glr = new GetLetterRequest();
    		glr.cuid = UserManager.getUserId();
    		glr.uid = messages.userId;
    		glr.count = 10;
    		glr.maxId = ((LocationInfo) messages.messageAdapter.getItem(0)).district;
    		TransactionManager.getInstance().execute2(glr, new MessageUpdatesResponseListener(this));
    	}
	}

}
