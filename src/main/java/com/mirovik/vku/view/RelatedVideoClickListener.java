/*
 * A clickable span that opens a related video. It stores the item's vid in ImageCache under key -1
 * and runs that key's queue with the adapter. It then starts VideoShow with the video's title and
 * the current user's nickname as backto.
 */
package com.mirovik.vku.view;

import android.content.Intent;
import android.view.View;

import com.mirovik.video.VideoShow;
import com.mirovik.vku.api.ImageCache;
import com.mirovik.vku.api.MessageItem;
import com.mirovik.vku.data.UserManager;

class RelatedVideoClickListener extends NoUnderlineClickableSpan {
	final MessageListAdapter adapter;
	final MessageItem item;
	
	RelatedVideoClickListener(MessageListAdapter a, MessageItem i) {
		adapter = a;
		item = i;
	}
	
	@Override
	public void onClick(View widget) {
		ImageCache.getInstance().putObject(-1, item.vid);
		ImageCache.getInstance().runQueue(adapter, -1);
		Intent intent = new Intent(adapter.context, VideoShow.class);
		intent.putExtra("title", item.vtitle);
		intent.putExtra("backto", UserManager.getNickname());
		adapter.context.startActivity(intent);
	}
}
