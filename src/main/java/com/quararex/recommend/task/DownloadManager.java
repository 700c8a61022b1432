/*
 * Turns the page's download requests into DownloadTask entries in RecommendCache. enqueue records
 * them and leaves the start to TaskQueue, which later calls startDownload to run a DownloadAppTask
 * on its own thread. prepareTask is shared by both, so one appId keeps one task and one
 * notification id across retries.
 */
package com.quararex.recommend.task;

import android.app.Activity;

import com.quararex.recommend.DownloadNotifier;
import com.quararex.recommend.RecommendManager;
import com.quararex.recommend.cache.RecommendCache;
import com.quararex.recommend.core.api.RecommendCallback;
import com.quararex.recommend.core.net.TaskSender;
import com.quararex.recommend.model.AppInfo;
import com.quararex.recommend.model.DownloadTask;
import com.quararex.recommend.model.net.NetworkUtil;
import com.quararex.recommend.ui.HtmlBaseActivity;

/** Takes the page's download requests: queues them on wifi, parks them for wifi offline, and starts DownloadAppTasks. */
public class DownloadManager {
	private static DownloadManager instance = new DownloadManager();

	public static DownloadManager getInstance() {
		return instance;
	}

	/**
	 * -2 already queued or running, -3 on mobile data (the caller asks first), 1 no network: parked
	 * until wifi comes, 0 queued (TaskQueue starts it).
	 */
	public int enqueue(AppInfo info, HtmlBaseActivity activity) {
		DownloadTask task = RecommendCache.getInstance().findDownloadTask(info.appId);
		// A task that is done, failed, paused, cancelling or ignored may be enqueued again.
		if (task != null && (task.status == 0 || task.status == 3 || task.status == 5)) {
			return -2;
		}
		boolean wifi = NetworkUtil.isWifiConnected();
		// Wifi wins. On mobile data this returns -3 before any task is made, so only a fully
		// offline device goes on to be parked.
		if (!wifi && NetworkUtil.isNetworkAvailable()) {
			return -3;
		}
		task = prepareTask(info, wifi ? 5 : 3);
		// startPending is what TaskQueue looks for; waitForWifi marks a task parked while offline.
		task.startPending = wifi;
		task.waitForWifi = !wifi;
		RecommendCache.getInstance().getLocalAppStore().saveDownloadTask(task);
		DownloadNotifier.getInstance().showTaskNotification(task);
		if (!wifi) {
			RecommendManager.getInstance().scheduleWifiCheck();
		}
		return wifi ? 0 : 1;
	}

	public void startDownload(AppInfo info, Activity activity) {
		if (info == null) {
			return;
		}
		DownloadTask task = prepareTask(info, 0);
		RecommendCache.getInstance().getLocalAppStore().saveDownloadTask(task);
		DownloadAppTask download = new DownloadAppTask(RecommendCache.getInstance().getContext(),
				activity instanceof RecommendCallback ? (RecommendCallback) activity : null);
		download.prepare(info.appId, info.fromList ? "list" : "detail");
		download.setUrl(info.downloadPath);
		// queued is false, so the DownloadAppTask starts its own thread now rather than waiting
		// for TaskQueue.
		TaskSender.send(download, null, false);
	}

	/** info's download task, made the first time, in status. */
	DownloadTask prepareTask(AppInfo info, int status) {
		RecommendCache cache = RecommendCache.getInstance();
		DownloadTask task = cache.findDownloadTask(info.appId);
		if (task == null) {
			task = new DownloadTask();
			// Ids follow the shared progress id 19809, and size is read before the add: the first
			// task gets 19810, the third 19812.
			task.id = 19810 + cache.downloadTaskList.size();
			task.appId = info.appId;
			cache.downloadTaskList.add(task);
		}
		task.title = info.appName;
		task.packageName = info.packageName;
		task.versionCode = info.versionCode;
		task.url = info.downloadPath;
		// The status is set on reuse too, so a failed task enqueued again goes back to 5 or 3.
		task.status = status;
		return task;
	}
}
