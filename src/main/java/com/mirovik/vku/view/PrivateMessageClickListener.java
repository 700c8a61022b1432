/*
 * Opens the Messages screen for a private conversation with the item's user. It passes the
 * localized private-message title, the current user's nickname as backto, and the item's uid and
 * udomain.
 */
package com.mirovik.vku.view;

import android.content.Intent;
import android.view.View;

import com.mirovik.video.Messages;
import com.mirovik.video.R;
import com.mirovik.vku.api.MessageItem;
import com.mirovik.vku.data.UserManager;

class PrivateMessageClickListener implements View.OnClickListener {
	final MessageListAdapter adapter;
	final MessageItem item;
	
	PrivateMessageClickListener(MessageListAdapter a, MessageItem i) {
		adapter = a;
		item = i;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.context, Messages.class);
		intent.putExtra("title", adapter.context.getString(R.string.lb_private_message));
		intent.putExtra("backto", UserManager.getNickname());
		intent.putExtra("uid", item.uid);
		intent.putExtra("udomain", item.udomain);
		adapter.context.startActivity(intent);
	}
}
