/*
 * Reacts to the app's broadcasts on behalf of SpaceShow, routing each action to a refresh or an
 * update on that screen. The like, relation and delete actions act only when their matching tab
 * type is the one being shown.
 */
package com.mirovik.video;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mirovik.vku.data.AppLog;
import com.mirovik.vku.data.UserManager;

class SpaceShowReceiver extends BroadcastReceiver {
	final SpaceShow show;

	SpaceShowReceiver(SpaceShow show) {
		this.show = show;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Before the screen is ready, only a user-info broadcast has an effect, and it reloads the
		// user detail; every other action is dropped.
		if (!this.show.ready) {
			if (intent.getAction().equals("action_user_info")) {
				this.show.refreshUserDetail();
			}
			return;
		}
		String id = intent.getStringExtra("base_id");
		// Defaults to -1 when the broadcast carries no result extra.
		int result = intent.getIntExtra("base_result", -1);

		if (intent.getAction().equals("action_login")) {
			AppLog.debug("SpaceShow", "refresh by login");
			// The new user's id is stored before the refresh so that the tab reloads for that
			// user.
			this.show.uid = UserManager.getUserId();
			this.show.refreshTab(this.show.tabType);
		}

		// Like changes touch the list only on tab 3, where onVideoRemoved may drop the video.
		if ((intent.getAction().equals("action_like")) && (3 == this.show.tabType)) {
			AppLog.debug("SpaceShow", "refresh like");
			this.show.onVideoRemoved(id, result);
		}

		if ((intent.getAction().equals("action_relation")) && (1 == this.show.tabType)) {
			AppLog.debug("SpaceShow", "refresh relation");
			this.show.onFollowChanged(id, result);
		} else {
			if ((intent.getAction().equals("action_delete")) && (0 == this.show.tabType)) {
				AppLog.debug("SpaceShow", "refresh pub videos");
				this.show.onVideoRemoved(id, result);
			}
			if (intent.getAction().equals("action_user_info")) {
				// When the user id has changed, the current adapter's data is cleared before the
				// new user's details are applied.
				if (this.show.uid != UserManager.getUserId()) {
					this.show.uid = UserManager.getUserId();
					if (this.show.currentAdapter != null) {
						this.show.currentAdapter.clearData();
					}
				}
				this.show.onUserDetail(UserManager.getCurrentUser());
			}
			if (intent.getAction().equals("action_update_title")) {
				String title = intent.getStringExtra("base_value");
				int privacy = intent.getIntExtra("video_privacy", 0);
				this.show.updateVideoTitle(id, title, privacy);
			}
		}
	}
}
