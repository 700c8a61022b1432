/*
 * Opens the space screen of a message's author. The clicked view's tag is the position in the
 * adapter's messages, and that item's uid goes to SpaceShow with the current nickname as backto.
 */
package com.mirovik.vku.view;

import android.content.Intent;
import android.view.View;

import com.mirovik.video.SpaceShow;
import com.mirovik.vku.api.MessageItem;
import com.mirovik.vku.data.UserManager;

class UserTagClickListener implements View.OnClickListener {
	final MessageListAdapter adapter;
	
	UserTagClickListener(MessageListAdapter a) {
		adapter = a;
	}
	
	@Override
	public void onClick(View v) {
		if (adapter.messages == null) {
			return;
		}
		
		int id = (Integer) v.getTag();
		MessageItem item = (MessageItem) adapter.messages.get(id);
		Intent intent = new Intent(adapter.context, SpaceShow.class);
		intent.putExtra("uid", item.uid);
		intent.putExtra("backto", UserManager.getNickname());
		adapter.context.startActivity(intent);
	}
}
