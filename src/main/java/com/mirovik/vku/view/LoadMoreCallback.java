/*
 * On refresh, asks the panel for 10 more comments starting after those already held, or from 0
 * when none are loaded; with 20 loaded, it requests offset 20.
 */
package com.mirovik.vku.view;

class LoadMoreCallback implements OnRefreshListener {
	final VideoCommentPanel panel;
	LoadMoreCallback(VideoCommentPanel p) {
		panel = p;
	}
	
	@Override
	public void onRefresh() {
		if (panel.comments != null) {
			panel.requestComments(panel.comments.size(), 10);
		} else {
			panel.requestComments(0, 10);
		}
	}

}
