/*
 * Holds requests sent with queued set and starts them all on each runPending, then starts at most
 * one download. Downloads run one at a time: nothing new starts while any task has status 0.
 */
package com.quararex.recommend.task;

import com.quararex.recommend.cache.RecommendCache;
import com.quararex.recommend.core.task.BaseRequestTask;
import com.quararex.recommend.model.DownloadTask;
import com.quararex.recommend.model.DownloadTaskList;

import java.util.LinkedList;

/** Queued requests, and downloads marked startPending; RecommendManager runs it every 400 ms. */
public class TaskQueue {
	private static TaskQueue instance = new TaskQueue();
	final LinkedList<BaseRequestTask> pending = new LinkedList<BaseRequestTask>();

	public static TaskQueue getInstance() {
		return instance;
	}

	public synchronized void add(BaseRequestTask task) {
		pending.add(task);
	}

	synchronized BaseRequestTask next() {
		return pending.poll();
	}

	/** Starts every queued request, and the first pending download when none runs. */
	public void runPending() {
		for (BaseRequestTask task = next(); task != null; task = next()) {
			task.start();
		}
		RecommendCache cache = RecommendCache.getInstance();
		DownloadTaskList tasks = cache.downloadTaskList;
		if (tasks.getActiveCount() > 0) {
			return;
		}
		for (int i = 0; i < tasks.size(); i++) {
			DownloadTask task = tasks.get(i);
			if (task.startPending) {
				// A pending task whose app info is not cached stays pending and is skipped, so
				// later runs try it again.
				if (cache.findAppInfo(task.appId) == null) {
					continue;
				}
				// Cleared before the start so the next run cannot start it a second time;
				// startDownload then sets status 0.
				task.startPending = false;
				DownloadManager.getInstance().startDownload(cache.findAppInfo(task.appId), null);
				return;
			}
		}
	}
}
