/*
 * Holds the recommendation part's state in one process-wide instance: the application context, the
 * in-memory app and download lists, and the LocalAppStore behind them. init or reset must run
 * before the methods that use the store, because store is null until then. reset rebuilds both
 * lists from preferences and clears webReady. setAppList and reloadAppList replace the public app
 * list outright, so a caller that kept the old list does not see later changes.
 */
package com.quararex.recommend.cache;

import android.content.Context;

import com.quararex.recommend.model.AppInfo;
import com.quararex.recommend.model.AppInfoList;
import com.quararex.recommend.model.DownloadTask;
import com.quararex.recommend.model.DownloadTaskList;

/** The recommend part's state in memory: its context, the app list and the downloads, loaded from LocalAppStore. */
public class RecommendCache {
	private static RecommendCache instance = new RecommendCache();

	public Context context;
	public boolean webReady;
	public AppInfoList appInfoList = new AppInfoList();
	public DownloadTaskList downloadTaskList = new DownloadTaskList();
	LocalAppStore store;
	String appId;
	public String channel;

	public static RecommendCache getInstance() {
		return instance;
	}

	/** Loads the stored apps and downloads the first time, and again for another application context. */
	public synchronized void init(Context ctx) {
		// The check compares against the application context, so an activity of the same app does
		// not force a reload.
		if (store == null || context != ctx.getApplicationContext()) {
			reset(ctx);
		}
	}

	public synchronized void reset(Context ctx) {
		context = ctx.getApplicationContext();
		store = new LocalAppStore(context);
		appInfoList = store.loadApps();
		downloadTaskList = store.loadTasks();
		// webReady starts false again after every reload.
		webReady = false;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String id, String channelName) {
		appId = id;
		channel = channelName;
	}

	public Context getContext() {
		return context;
	}

	public AppInfoList getAppList() {
		return appInfoList;
	}

	public void setAppList(AppInfoList list) {
		appInfoList = list;
	}

	public void reloadAppList() {
		appInfoList = store.loadApps();
	}

	/**
	 * The app is added to the in-memory list first, and then the record is committed to
	 * preferences.
	 */
	public void cacheAppInfo(AppInfo info) {
		appInfoList.addAppInfo(info);
		store.save(info);
	}

	public AppInfo findAppInfo(String id) {
		return appInfoList.getAppInfo(id);
	}

	public DownloadTask findDownloadTask(String id) {
		return downloadTaskList.getDownloadTask(id);
	}

	public LocalAppStore getLocalAppStore() {
		return store;
	}
}
