package com.mirovik.video;

import com.mirovik.vku.data.AppLog;
import com.mirovik.vku.view.OnRefreshListener;

/**
 * Pulling the footer calls loadTab for the current list type with true, rather than reloading.
 */
class SpaceShowFooterRefreshListener implements OnRefreshListener {
	final SpaceShow show;

	SpaceShowFooterRefreshListener(SpaceShow show) {
		this.show = show;
	}

	@Override
	public void onRefresh() {
		AppLog.debug("SpaceShow", "mFooterRefreshListener");
		show.loadTab(this.show.tabType, true);
	}
}
