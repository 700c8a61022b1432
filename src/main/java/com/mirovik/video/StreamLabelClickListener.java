/*
 * Opens VideoShow for a tapped label. The label's MarkProperty comes from the view's tag. The
 * current page's adapter supplies the videos for that label id, and these are packed into a
 * ResultHolder. The holder is stored in the shared ImageCache under key -1 and that queue is run
 * before the activity starts.
 */
package com.mirovik.video;

import android.content.Intent;
import android.view.View;

import com.mirovik.vku.api.ImageCache;
import com.mirovik.vku.api.MarkProperty;
import com.mirovik.vku.data.ResultHolder;

import java.util.ArrayList;

class StreamLabelClickListener implements View.OnClickListener {
	final StreamContainer adapter;

	StreamLabelClickListener(StreamContainer adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		MarkProperty mp = (MarkProperty) v.getTag();
		StreamCategory category = (StreamCategory) this.adapter.pages.get(this.adapter.currentKind);
		ArrayList videos = category.adapter.getVideoSetList(mp.id);
		ResultHolder resultHolder = new ResultHolder(-1, videos, mp.id, category.adapter.getType());

		ImageCache.getInstance().putObject(-1, resultHolder);
		ImageCache.getInstance().runQueue(this.adapter, -1);

		Intent intent = new Intent(this.adapter.context, VideoShow.class);
		if (mp != null) {
			intent.putExtra("title", mp.name);
			intent.putExtra("relation", mp.subscribed);
			// This extra uses the container's kind field, while the page above was looked up by
			// currentKind.
			intent.putExtra("category", this.adapter.kind);
		}
		this.adapter.context.startActivity(intent);
	}
}
