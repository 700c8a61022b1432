/*
 * A list of DownloadTask guarded by its own lock, with lookups by appId or package name and counts
 * by status code (0 running, 2 failed, 3 waiting for wifi, 5 queued). Lookups return the first
 * match in insertion order, or null.
 */
package com.quararex.recommend.model;

import android.text.TextUtils;

import java.util.ArrayList;

public class DownloadTaskList {
	final ArrayList<DownloadTask> tasks = new ArrayList<DownloadTask>();

	public synchronized void add(DownloadTask task) {
		tasks.add(task);
	}

	public synchronized int size() {
		return tasks.size();
	}

	public synchronized DownloadTask get(int index) {
		return tasks.get(index);
	}

	public synchronized DownloadTask getDownloadTask(String appId) {
		for (DownloadTask task : tasks) {
			if (TextUtils.equals(task.appId, appId)) {
				return task;
			}
		}
		return null;
	}

	public synchronized DownloadTask findByPackage(String packageName) {
		for (DownloadTask task : tasks) {
			if (TextUtils.equals(task.packageName, packageName)) {
				return task;
			}
		}
		return null;
	}

	/**
	 * The list is walked under the lock, but each status is a plain field that other code writes.
	 */
	synchronized int count(int status) {
		int n = 0;
		for (DownloadTask task : tasks) {
			if (task.status == status) {
				n++;
			}
		}
		return n;
	}

	/**
	 * TaskQueue starts a new download only while this count is 0.
	 */
	public int getActiveCount() {
		return count(0);
	}

	public int getWaitingCount() {
		return count(5);
	}

	public int getFailedCount() {
		return count(2);
	}

	public int getWifiWaitingCount() {
		return count(3);
	}

	/** The first running task, or null. */
	public synchronized DownloadTask getCurrentTask() {
		for (DownloadTask task : tasks) {
			if (task.status == 0) {
				return task;
			}
		}
		return null;
	}
}
