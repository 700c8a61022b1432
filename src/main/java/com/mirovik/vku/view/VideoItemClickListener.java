/*
 * The clicked view's tag is a SlotInfo: its state is the comment's position in the adapter's
 * items, and its label and value go to VideoShow as publish_vid and publish_pvid. Before the
 * activity starts, the comment's contentObject is stored in ImageCache under key -1 and that key's
 * queue is run. The commenter's nick serves as both title and backto.
 */
package com.mirovik.vku.view;

import android.content.Intent;
import android.view.View;

import com.mirovik.video.VideoShow;
import com.mirovik.vku.api.ImageCache;
import com.mirovik.vku.api.VideoComment;

// Opens the video attached to a comment
class VideoItemClickListener implements View.OnClickListener {
	final CommentListAdapter adapter;
	
	VideoItemClickListener(CommentListAdapter a) {
		adapter = a;
	}
	
	@Override
	public void onClick(View v) {
		SlotInfo info = (SlotInfo) v.getTag();
		VideoComment item = (VideoComment) adapter.items.get(info.state);
		
		if (item != null) {
			ImageCache.getInstance().putObject(-1, item.contentObject);
			ImageCache.getInstance().runQueue(adapter, -1);
			Intent intent = new Intent(adapter.context, VideoShow.class);
			intent.putExtra("title", item.nick);
			intent.putExtra("backto", item.nick);
			intent.putExtra("publish_vid", info.label);
			intent.putExtra("publish_pvid", info.value);
			adapter.context.startActivity(intent);
		}
	}
}
