package com.quararex.recommend.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.quararex.recommend.RecommendManager;
import com.quararex.recommend.model.net.NetworkUtil;

/** Package installs and removals update the apps' states; wifi coming starts the downloads waiting for it. */
class RecommendReceiver extends BroadcastReceiver {
	final RecommendManager manager;

	RecommendReceiver(RecommendManager manager) {
		this.manager = manager;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
			manager.checkInstallChanges();
		} else if (NetworkUtil.isWifiConnected()) {
			manager.scheduleWifiCheck();
		}
	}
}
