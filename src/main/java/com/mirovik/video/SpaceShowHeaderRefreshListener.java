/*
 * On a header pull-to-refresh, logs the event and asks SpaceShow to refresh whichever tab type it
 * is currently showing.
 */
package com.mirovik.video;

import com.mirovik.vku.data.AppLog;
import com.mirovik.vku.view.OnRefreshListener;

class SpaceShowHeaderRefreshListener implements OnRefreshListener {
	final SpaceShow show;

	SpaceShowHeaderRefreshListener(SpaceShow show) {
		super();
		this.show = show;
	}

	@Override
	public void onRefresh() {
		AppLog.debug("SpaceShow", "mHeaderRefreshListener");
		this.show.refreshTab(this.show.tabType);
	}
}
