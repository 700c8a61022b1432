/*
 * Keeps MoreShow's outbox count and badge in step with the task broadcast.
 */
package com.mirovik.video;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class MoreShowTaskReceiver extends BroadcastReceiver {
	
	final MoreShow moreShow;
	MoreShowTaskReceiver(MoreShow moreShow) {
		this.moreShow = moreShow;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals("vku_broadcast_action_tasks"))
		{
			// A missing outbox_tasks extra counts as 0.
			moreShow.outboxCount = intent.getIntExtra("outbox_tasks", 0);
			moreShow.setBadgeCount(moreShow.outboxCount);
		}
	}

}
