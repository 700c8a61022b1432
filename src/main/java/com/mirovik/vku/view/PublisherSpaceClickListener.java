/*
 * Opens SpaceShow for the uploader of the header's video, passing uid and the header's category as
 * backto.
 */
package com.mirovik.vku.view;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.mirovik.video.SpaceShow;

class PublisherSpaceClickListener implements OnClickListener {
	PublisherSpaceClickListener(VideoHeader view){owner = view;}
	public void onClick(View v) {
		// Does nothing until the header has a video.
		if (owner.video == null) return;
		//跳转到视频发布人空间
    	Intent intent = new Intent(owner.context, SpaceShow.class);
	    intent.putExtra("uid", owner.video.uid);
	    intent.putExtra("backto", owner.category);
    	owner.context.startActivity(intent);
	}
	final VideoHeader owner;
}
