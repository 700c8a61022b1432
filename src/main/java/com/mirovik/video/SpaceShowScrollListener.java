/*
 * Logs scroll events from the SpaceShow list. It asks the screen to update its grid images only
 * when scrolling comes to rest, so the images are not reloaded on every scroll step.
 */
package com.mirovik.video;

import android.widget.AbsListView;

import com.mirovik.vku.data.AppLog;

class SpaceShowScrollListener implements AbsListView.OnScrollListener {
	final SpaceShow show;

	SpaceShowScrollListener(SpaceShow show) {
		super();
		this.show = show;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		AppLog.debug("SpaceShow", "onScroll:" + firstVisibleItem + "|" + visibleItemCount);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		AppLog.debug("SpaceShow", "onScrollStateChanged:" + scrollState);
		// scroll state 0 means the list came to rest
		if (scrollState == 0) {
			this.show.updateGridImages();
		}
	}
}
