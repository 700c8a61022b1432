/*
 * Refreshes the comment count on VideoShow when the action_comment broadcast arrives; broadcasts
 * with any other action are ignored.
 */
package com.mirovik.video;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class CommentBroadcastReceiver extends BroadcastReceiver {
	
	final VideoShow videoShow;
	CommentBroadcastReceiver(VideoShow videoShow) {
		this.videoShow = videoShow;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals("action_comment")) {
			videoShow.refreshCommentCount();
		}
	}

}
