/*
 * A clickable span that opens the space screen of the item's video owner, passing the current
 * user's nickname as backto. Unlike the video spans, it touches no image cache.
 */
package com.mirovik.vku.view;

import android.content.Intent;
import android.view.View;

import com.mirovik.video.SpaceShow;
import com.mirovik.vku.api.MessageItem;
import com.mirovik.vku.data.UserManager;

class SpaceOpenClickListener extends NoUnderlineClickableSpan {
	final MessageListAdapter adapter;
	final MessageItem item;
	
	SpaceOpenClickListener(MessageListAdapter a, MessageItem i) {
		adapter = a;
		item = i;
	}
	
	@Override
	public void onClick(View widget) {
		Intent intent = new Intent(adapter.context, SpaceShow.class);
		// Passes the video owner as uid, where UserTagClickListener passes userId.
		intent.putExtra("uid", item.vuid);
		intent.putExtra("backto", UserManager.getNickname());
		adapter.context.startActivity(intent);
	}
}
