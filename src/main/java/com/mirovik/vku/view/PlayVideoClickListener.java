package com.mirovik.vku.view;

import android.content.Intent;
import android.view.View;

import com.mirovik.video.VideoShow;
import com.mirovik.vku.api.ImageCache;
import com.mirovik.vku.api.MessageItem;
import com.mirovik.vku.data.UserManager;

class PlayVideoClickListener extends NoUnderlineClickableSpan {
	final MessageListAdapter adapter;
	final MessageItem item;
	final CharSequence title;
	
	PlayVideoClickListener(MessageListAdapter a, MessageItem i, CharSequence t) {
		adapter = a;
		item = i;
		title = t;
	}
	
	@Override
	public void onClick(View widget) {
		// typeIds must have at least one entry. Its video id is stored under key -1 and
		// queued before VideoShow starts.
		ImageCache.getInstance().putObject(-1, item.typeIds[0].id);
		ImageCache.getInstance().runQueue(adapter, -1);
		Intent intent = new Intent(adapter.context, VideoShow.class);
		// title must be non-null because toString is called on it.
		intent.putExtra("title", title.toString());
		intent.putExtra("backto", UserManager.getNickname());
		adapter.context.startActivity(intent);
	}
}
