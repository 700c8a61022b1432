/*
 * On refresh, reloads the panel's comments and then requests user info for its video id.
 */
package com.mirovik.vku.view;

class RefreshCallback implements OnRefreshListener {
	final VideoCommentPanel panel;
	
	RefreshCallback(VideoCommentPanel p) {
		panel = p;
	}
	
	@Override
	public void onRefresh() {
		panel.refreshComments();
		panel.requestUserInfo(panel.videoId);
	}

}
