/*
 * Toggles follow or subscribe for the item shown in VideoShow, and sets the right title button to
 * the action that is now available.
 */
package com.mirovik.video;

import android.view.View;
import android.widget.Toast;

import com.mirovik.vku.data.AppLog;
import com.mirovik.vku.data.DataConstants;
import com.mirovik.vku.data.UserManager;

class FollowClickListener implements View.OnClickListener {
	
	final VideoShow videoShow;
	FollowClickListener(VideoShow videoShow) {
		this.videoShow = videoShow;
	}
	@Override
	public void onClick(View v) {
		// Without a user id, the click only shows a network error toast and nothing changes.
		if (UserManager.getUserId() == DataConstants.EMPTY) {
			Toast.makeText(videoShow.getApplicationContext(), videoShow.getString(R.string.error_network),
					Toast.LENGTH_SHORT).show();
		} else {
			if (videoShow.type.equals("user")) {
				// relation flips between 0 and 1, and any other value is left as is but still
				// sent. After following, the button offers the cancel text.
				if (videoShow.relation == 0) {
					videoShow.relationText = videoShow.getString(R.string.menu_follow_cancel);
					videoShow.relation = 1;
				} else if (videoShow.relation == 1) {
					videoShow.relationText = videoShow.getString(R.string.menu_follow);
					videoShow.relation = 0;
				}
				videoShow.toggleFollow(videoShow.relation);
			} else {
				if (videoShow.relation == 0) {
					videoShow.relationText = videoShow.getString(R.string.menu_feed_cancel);
					videoShow.relation = 1;
				} else if (videoShow.relation == 1) {
					videoShow.relationText = videoShow.getString(R.string.menu_feed);
					videoShow.relation = 0;
				}

				videoShow.toggleFeed(videoShow.relation);
			}

			AppLog.debug("VideoShow", "update button txt:" + videoShow.relationText);
			videoShow.rightTitle.setText(videoShow.relationText);
			videoShow.rightTitle.invalidate();
		}

	}

}
