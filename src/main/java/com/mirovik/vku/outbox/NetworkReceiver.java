/*
 * On each connectivity broadcast, re-checks VKuOutBox.canWork and switches the outbox between
 * paused and running. It does so only when the current paused flag disagrees with that check, so
 * repeated broadcasts in the same network state cause no extra pause or resume calls.
 */
package com.mirovik.vku.outbox;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mirovik.vku.data.AppLog;

public class NetworkReceiver extends BroadcastReceiver {

	final VKuOutBox outBox;

	public NetworkReceiver(VKuOutBox outBox) {
		this.outBox = outBox;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		AppLog.debug("VkuOutBox", "onReceive");
		if (VKuOutBox.canWork(outBox.context)) {
			AppLog.debug("VkuOutBox", "canWork : " + outBox.paused);
			if (outBox.paused) {
				AppLog.debug("VkuOutBox", "resume");
				outBox.resume();
			}
		} else {
			AppLog.debug("VkuOutBox", "can not Work : " + outBox.paused);
			if (!outBox.paused) {
				AppLog.debug("VkuOutBox", "pause");
				outBox.pause();
			}
		}
	}
}
