package com.mirovik.video;

import android.view.View;

import com.mirovik.vku.data.AppLog;

/**
 * Opens the video list for the current type in mode 0. The mode listener differs only in passing
 * 1.
 */
class SpaceShowVideoListClickListener implements View.OnClickListener {
	final SpaceShow show;

	SpaceShowVideoListClickListener(SpaceShow show) {
		this.show = show;
	}

	@Override
	public void onClick(View view) {
		AppLog.debug("SpaceShow", "show video list");
		this.show.showVideoList(this.show.type, 0);
	}
}
