/*
 * Gives the host app its entry to the recommendation part. init stores the app id and channel in
 * the shared RecommendCache and loads its stored state. startService starts RecommendManager and
 * its first round of requests and registers RecommendReceiver. openRecommendActivity opens the app
 * list screen.
 */
package com.quararex.recommend.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import com.quararex.recommend.RecommendManager;
import com.quararex.recommend.cache.RecommendCache;
import com.quararex.recommend.ui.HtmlAppListActivity;

/** The app's entry to the recommendation part; call it first on the main thread. */
public class RecommendAPI {
	public static boolean init(Context context, String appId, String channel) {
		// A null context or an empty appId returns false and leaves the cache untouched; the
		// channel may be empty.
		if (context == null || TextUtils.isEmpty(appId)) {
			return false;
		}
		RecommendCache.getInstance().init(context);
		RecommendCache.getInstance().setAppId(appId, channel);
		return true;
	}

	/** Starts the task queue and the periodic requests, and listens for installs and network changes. */
	public static void startService(Context context, String appId, String channel) {
		// The application context is used so that the manager and the receiver registrations are
		// not tied to the calling activity.
		Context app = context.getApplicationContext();
		RecommendManager manager = RecommendManager.getInstance();
		manager.start(app);
		RecommendManager.checkAppNameList(app, null);
		RecommendManager.requestAppListIfExpired(app, null);
		RecommendManager.uploadActionLogIfExpired(app, null);
		RecommendManager.uploadAppInfoIfExpired(app, null);
		RecommendManager.requestAppConfig(app, null);
		// One receiver serves both filters and tells the connectivity broadcast apart from the
		// package broadcasts by its action.
		RecommendReceiver receiver = new RecommendReceiver(manager);
		IntentFilter packages = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
		packages.addAction(Intent.ACTION_PACKAGE_REMOVED);
		packages.addAction(Intent.ACTION_PACKAGE_REPLACED);
		// Package broadcasts carry a package: URI, so without this data scheme the filter would
		// not match them.
		packages.addDataScheme("package");
		app.registerReceiver(receiver, packages);
		app.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	public static void openRecommendActivity(Activity activity) {
		activity.startActivity(new Intent(activity, HtmlAppListActivity.class));
	}
}
