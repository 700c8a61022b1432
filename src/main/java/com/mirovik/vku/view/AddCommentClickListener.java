/*
 * Opens the comment editor for the panel's video when clicked, but only after
 * UserManager.reportOfflineIfGuest returns false; a true result ends the click with no activity
 * started.
 */
package com.mirovik.vku.view;

import android.content.Intent;
import android.view.View;

import com.mirovik.video.MessageEditor;
import com.mirovik.vku.data.AppLog;
import com.mirovik.vku.data.UserManager;

class AddCommentClickListener implements View.OnClickListener {
	final VideoCommentPanel panel;
	
	AddCommentClickListener(VideoCommentPanel p) {
		panel = p;
	}
	
	@Override
	public void onClick(View v) {
		AppLog.debug("VideoPage", "add comment");
		if (UserManager.reportOfflineIfGuest(panel.context)) {
            return;
        }

		// The editor receives the video id under comment_vid and edit_type 0.
		Intent intent = new Intent(panel.context, MessageEditor.class);
		intent.putExtra("comment_vid", panel.videoId);
		intent.putExtra("edit_type", 0);
		panel.context.startActivity(intent);
	}
}
