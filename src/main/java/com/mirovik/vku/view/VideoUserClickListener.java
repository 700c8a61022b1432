/*
 * Opens the space of a comment's author. The clicked view's tag is the comment's position in the
 * adapter's items; that comment's uid goes to SpaceShow with the adapter's label as backto. A
 * click does nothing while items is null.
 */
package com.mirovik.vku.view;

import android.content.Intent;
import android.view.View;

import com.mirovik.video.SpaceShow;
import com.mirovik.vku.api.VideoComment;

// Opens the space of the user who wrote a comment
class VideoUserClickListener implements View.OnClickListener {
	final CommentListAdapter adapter;
	VideoUserClickListener(CommentListAdapter a) {
		adapter = a;
	}
	
	@Override
	public void onClick(View v) {
		if (adapter.items == null) {
			return;
		}
		int id = (Integer) v.getTag();
		VideoComment item = (VideoComment) adapter.items.get(id);
		Intent intent = new Intent(adapter.context, SpaceShow.class);
		intent.putExtra("uid", item.uid);
		intent.putExtra("backto", adapter.label);
		adapter.context.startActivity(intent);
	}
}
