/*
 * Opens a user's space screen when a view tagged with that user's id is clicked, and passes the
 * panel's video id as the place to return to.
 */
package com.mirovik.vku.view;

import android.content.Intent;
import android.view.View;

import com.mirovik.video.SpaceShow;
import com.mirovik.vku.data.AppLog;

class SpaceClickListener implements View.OnClickListener {
	
	final VideoDetailView panel;
	
	SpaceClickListener(VideoDetailView panel) {
		this.panel = panel;
	}

	@Override
	public void onClick(View v) {
		AppLog.debug("VideoDetail", "VideoDetail - onClick");
		String uid = (String) v.getTag();
		// A view with a null tag does nothing when clicked.
		if (uid != null) {
			Intent intent = new Intent(panel.context, SpaceShow.class);
			intent.putExtra("uid", uid);
			intent.putExtra("backto", panel.vid);
			panel.context.startActivity(intent);
		}
	}
}
