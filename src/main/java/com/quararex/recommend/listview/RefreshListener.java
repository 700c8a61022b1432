/*
 * Implemented by callers of DragRefreshListView.setRefreshListener; onRefresh runs after a pull
 * past the threshold is released.
 */
package com.quararex.recommend.listview;

public interface RefreshListener {
	public void onRefresh();
}
