/*
 * Listens for the task broadcast, stores its outbox count in outboxCount and shows it on the home
 * screen.
 */
package com.mirovik.video;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class TaskCountReceiver extends BroadcastReceiver {
	final VkuHome vkuHome;
	
	TaskCountReceiver(VkuHome vkuHome) {
		super();
		this.vkuHome = vkuHome;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction(); 
		// Broadcasts with any other action are ignored.
		if (action.equals("vku_broadcast_action_tasks")) {
			// A missing extra reads as 0.
			vkuHome.outboxCount = intent.getIntExtra("outbox_tasks", 0);
			vkuHome.showTipCount(vkuHome.outboxCount);
		}
	}

}
