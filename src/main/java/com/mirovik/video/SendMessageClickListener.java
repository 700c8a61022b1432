/*
 * Sends the text in the Messages input to the conversation's user after replacing face codes;
 * empty text shows a tip instead. The send button is made unclickable before the request goes out,
 * and PostCallback receives the sent text along with the reply.
 */
package com.mirovik.video;

import android.view.View;
import android.widget.Toast;

import com.mirovik.vku.data.UserManager;
import com.mirovik.vku.data.VkuUtils;
import com.mirovik.vku.api.SendMsgRequest;
import com.mirovik.vku.api.TransactionManager;

class SendMessageClickListener implements View.OnClickListener {
	final Messages messages;
	
	SendMessageClickListener(Messages messages) {
		this.messages = messages;
	}
	
	@Override
	public void onClick(View v) {
		String message = VkuUtils.replaceFaceCodes(messages, messages.inputField.getText().toString());
		// Check message length.
		if (message.length() == 0) {
			Toast.makeText(messages.getApplicationContext(), R.string.tip_empty_content, Toast.LENGTH_SHORT).show();
		} else {
			messages.sendButton.setClickable(false);
			SendMsgRequest smr = new SendMsgRequest();
			smr.fromUid = UserManager.getUserId();
			smr.toUid = messages.userId;
			smr.message = message;
			TransactionManager.getInstance().execute2(smr, new PostCallback(this, message));
		}
	}

}
