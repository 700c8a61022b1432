package com.mirovik.video;

import android.view.View;

/**
 * Same as the video list click, but opens the list in mode 1.
 */
class SpaceShowVideoListModeClickListener implements View.OnClickListener {
	final SpaceShow show;

	SpaceShowVideoListModeClickListener(SpaceShow show) {
		this.show = show;
	}

	@Override
	public void onClick(View view) {
		this.show.showVideoList(this.show.type, 1);
	}
}
