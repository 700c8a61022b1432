package com.mirovik.video;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mirovik.vku.data.AppLog;
import com.mirovik.vku.data.UserManager;

/**
 * Keeps the space screen in step with broadcasts. Each action refreshes only the list type it
 * affects.
 */
class SpaceShowReceiver extends BroadcastReceiver {
	final SpaceShow show;

	SpaceShowReceiver(SpaceShow show) {
		this.show = show;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Before the screen is ready, only user info changes are applied. Other actions are
		// dropped, not queued.
		if (!this.show.ready) {
			if (intent.getAction().equals("action_user_info")) {
				this.show.refreshUserInfo();
			}
			return;
		}
		String id = intent.getStringExtra("base_id");
		// -1 stands for a missing result extra.
		int result = intent.getIntExtra("base_result", -1);

		if (intent.getAction().equals("action_login")) {
			AppLog.debug("SpaceShow", "refresh by login");
			this.show.userId = UserManager.getUserId();
			this.show.reloadPage(this.show.type);
		}

		if ((intent.getAction().equals("action_like")) && (3 == this.show.type)) {
			AppLog.debug("SpaceShow", "refresh like");
			SpaceShow.refreshVideoItem(this.show, id, result);
		}

		// Login and like are checked on their own. The delete, user info and title actions are
		// checked only when this relation case does not apply.
		if ((intent.getAction().equals("action_relation")) && (1 == this.show.type)) {
			AppLog.debug("SpaceShow", "refresh relation");
			SpaceShow.refreshRelation(this.show, id, result);
		} else {
			if ((intent.getAction().equals("action_delete")) && (0 == this.show.type)) {
				AppLog.debug("SpaceShow", "refresh pub videos");
				SpaceShow.refreshVideoItem(this.show, id, result);
			}
			if (intent.getAction().equals("action_user_info")) {
				// A different logged-in user makes the listed data stale, so the adapter is reset
				// before the user header is refreshed.
				if (this.show.userId != UserManager.getUserId()) {
					this.show.userId = UserManager.getUserId();
					if (this.show.listAdapter != null) {
						this.show.listAdapter.reset();
					}
				}
				SpaceShow.refreshUser(this.show, UserManager.getCurrentUser());
			}
			if (intent.getAction().equals("action_update_title")) {
				String title = intent.getStringExtra("base_value");
				int privacy = intent.getIntExtra("video_privacy", 0);
				SpaceShow.updateVideoTitle(this.show, id, title, privacy);
			}
		}
	}
}
