/*
 * Downloads one app's APK and keeps the shared DownloadTask record from RecommendCache in step
 * with it. It sends progress to DownloadNotifier, refreshes DownloadActivity, saves state through
 * LocalAppStore, and reports the outcome with an AppStatusTask. prepare must run before the task
 * does, because it loads appRecord and downloadInfo by appKey; if downloadInfo is null, most
 * callbacks do nothing. runInBackground hands off to the downloader, which calls back onTotalSize,
 * onStarted, onProgress, onResume, onFileReady, onComplete or onFailed. onStarted starts a
 * ProgressMonitor thread that reads progress and finished.
 */
package com.quararex.recommend.task;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.quararex.recommend.DownloadNotifier;
import com.quararex.recommend.RecommendManager;
import com.quararex.recommend.cache.LocalAppStore;
import com.quararex.recommend.cache.RecommendCache;
import com.quararex.recommend.core.net.TaskSender;
import com.quararex.recommend.core.api.RecommendCallback;
import com.quararex.recommend.core.task.BaseDownloadTask;
import com.quararex.recommend.core.util.FileNames;
import com.quararex.recommend.model.AppInfo;
import com.quararex.recommend.model.DownloadTask;
import com.quararex.recommend.model.net.NetworkUtil;
import com.quararex.recommend.ui.DownloadActivity;
import com.quararex.recommend.helper.AppPrefetcher;
import com.quararex.recommend.support.BundleFactory;
import com.quararex.recommend.util.Stats;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class DownloadAppTask extends BaseDownloadTask {

	protected String appKey = "";
	protected String sourceTag = "";
	protected ProgressMonitor monitor;
	/**
	 * Byte count at the last saveProgress call, used to save progress at most about every 100 KiB.
	 */
	protected long lastProgressBytes = 0L;
	protected AppInfo appRecord = null;
	protected int pendingCount = 0;
	/**
	 * Atomic because ProgressMonitor reads it from its own thread while onProgress writes it.
	 */
	protected AtomicInteger progress = new AtomicInteger(0);
	/**
	 * Shared record found by appKey in RecommendCache; its status and byte counts are what the
	 * notifier, the activity and the store read.
	 */
	protected DownloadTask downloadInfo = null;

	public DownloadAppTask(Context context, RecommendCallback callback) {
		super(context, callback);
		taskType = 104;
		Log.d("Rmd2.1h fix2", "==========Begin DownloadAppFileTask :" + this);
	}

	@Override
	protected Map handleResult(Map map) {
		if (map == null) {
			return map;
		}
		map.put("tasktype", taskType);
		map.put("appkey", appKey);
		// Result rules: no errcode gives 200, and any code other than 1 or 110 is passed on
		// unchanged. Code 1 or 110 without a path gives 201; with a path, that code is kept and
		// the path is written back after putResult.
		Integer errcode = (Integer) (map.get("errcode"));
		if (errcode == null) {
			putResult(200, map);
			return map;
		} else if (errcode != 1
				&& errcode != 110) {
				putResult(errcode, map);
				return map;
			}
			String filePath = (String) (map.get("path"));
			if (filePath == null) {
			putResult(201, map);
			return map;
		} else {
			putResult(errcode, map);
			map.put("path", filePath);
		}
		return map;
	}

	@Override
	protected Map runInBackground(Object[] params) {
		if (downloadInfo != null) {
				DownloadNotifier.getInstance().notifyDownloadStart(downloadInfo);			
		}
		// The file name is derived from the URL, so the same URL always maps to the same .apk file
		// in downloadDir.
		fileName = FileNames.getFileName(url) + ".apk";
		downloader.setListener(this);
		Map res_map;
		// A task cancelled or stopped before it starts never touches the network; it returns
		// errcode 2 and runs the failure path directly.
		if (!isCancelled() && !isStopped()) {
			res_map = downloader.download(context, url, downloadDir, fileName, allowResume);
		} else {
			res_map = new HashMap();
			res_map.put("existreason", 2);
			res_map.put("errcode", 2);
			onFailed(2);
		}
		return res_map;
	}

	@Override
	public void onFailed(int errcode) {
		super.onFailed(errcode);
		// onFinish runs first, so the task is finished before any status is changed.
		onFinish();
		Log.d("Rmd2.1h fix2", "==========OnFailed :" + this);
		if (downloadInfo != null) {
			// Code 2 sets status 4 unless the status is already 7 or 3, which are kept.
			if (errcode == 2) {
				if (downloadInfo.status != 7) {
					if(downloadInfo.status != 3){
					downloadInfo.status = 4;
					}
				}
			} else {
				// 110 sets status 1, the same status onComplete gives a finished download.
				if (errcode == 110) {
					downloadInfo.status = 1;
				} else {
					if (errcode != 1) {

						if (!NetworkUtil.isNetworkAvailable(prevNetworkType)) {
							String strCurrentNetworkType = NetworkUtil
									.getCurrentNetworkType();
							Log.d("Rmd2.1h fix2", "strCurrentNetworkType:"
									+ strCurrentNetworkType);
							Log.d("Rmd2.1h fix2", "prevNetworkType:"
									+ prevNetworkType);
							if (!TextUtils.isEmpty(strCurrentNetworkType)
									&& !TextUtils.isEmpty(prevNetworkType)) {

								Log.d("Rmd2.1h fix2", "HasNetWork: true");
								Log.d("Rmd2.1h fix2", "HasNetWork:"
										+ strCurrentNetworkType);
								// Same network type as before: nothing special happens, and the
								// code falls through to the normal failure handling below.
								if (prevNetworkType
										.equalsIgnoreCase(strCurrentNetworkType)) {

								} else {
									// the network type changed: keep the task for another attempt instead of failing it
									Log.d("Rmd2.1h fix2", "Change to Network:"
											+ strCurrentNetworkType);
									// Returning here skips the notifications, the failure stats
									// and the status report, so the record stays at status 3
									// (waiting for wifi) or 5.
									downloadInfo.networkSwitched = true;
									if (!NetworkUtil.isWifiConnected()
											&& AppPrefetcher.isPrefetchEnabled()) {
										downloadInfo.waitForWifi = true;
										downloadInfo.status = 3;
									}else{
										downloadInfo.status = 5;
									}

									Log.d("Rmd2.1h fix2", "Continue Task in "
											+ strCurrentNetworkType);
									return;
								}
							}

							else {
								Log.d("Rmd2.1h fix2", "HasNetWork:false");
							}
						}
					}

				}
			}

			// Only status 0 or 6 is changed at this point. For example, a plain failure such as
			// 105 on a running task at status 0 becomes 2.
			if (downloadInfo.status == 0) {
				downloadInfo.status = 2;
			} else if (downloadInfo.status == 6) {
				downloadInfo.status = 4;
			}

			DownloadNotifier.getInstance().notifyQueueProgress(downloadInfo);
			DownloadActivity activity = DownloadActivity.getInstance();
			if (activity != null) {
				activity.refresh();
			}

			Stats.recordFailure(appKey, errcode);

			if (appRecord != null) {
				AppStatusTask statusTask = new AppStatusTask(context, null);
				Bundle bundle = BundleFactory.createAppBundle(appRecord, false);
				// The status report carries the error code as its reason, for example the string
				// 105.
				bundle.putString("reason", String.valueOf(errcode));
				TaskSender.send(statusTask, bundle, false);
			}

			// A new check is scheduled only while wifi is connected.
			if (NetworkUtil.isWifiConnected())
				RecommendManager.getInstance().scheduleCheck();
		}
	}

	@Override
	public void onTotalSize(long size) {
		super.onTotalSize(size);
		if (downloadInfo != null) {
			// Only the first size seen is kept; later calls never overwrite a nonzero totalSize.
			if (downloadInfo.totalSize == 0) {
				downloadInfo.totalSize = size;
				}
		}
	}

	@Override
	public void onFileReady(long size, String path) {
		if (downloadInfo != null) {
			// A file that is already present counts as fully downloaded: total and downloaded
			// bytes both become its size.
			downloadInfo.totalSize = size;
			downloadInfo.downloadedBytes = size;
			downloadInfo.filePath = path;

			AppInfo info = RecommendCache.getInstance().findAppInfo(appKey);
			if (info != null) {
				info.bindContext(context);
				RecommendManager.reportAppStatus(info);
			}
		}
	}

	@Override
	public void onResume(String lastFlag) {
		if (downloadInfo != null) {
			// While the task is waiting for wifi and wifi is still off, the status is left as it
			// is and only stats and the screen are updated.
			if (downloadInfo.waitForWifi && !NetworkUtil.isWifiConnected()) {
				Stats.recordProgress(appKey, downloadInfo.downloadedBytes);
				DownloadActivity activity = DownloadActivity.getInstance();
				if (activity != null) {
					activity.refresh();
				}
			} else {
				if (downloadInfo.totalSize == 0) {
					downloadInfo.totalSize = this.fileSize;
					}
				// Resuming puts the record back to status 0, which onFailed later turns into 2 if
				// this attempt also fails.
				downloadInfo.status = 0;
				Stats.recordProgress(appKey, downloadInfo.downloadedBytes);
				DownloadActivity activity = DownloadActivity.getInstance();
				if (activity != null) {
					activity.refresh();
					}
				DownloadNotifier.getInstance().notifyProgress(downloadInfo);
				Stats.recordProgress(appKey, downloadInfo.downloadedBytes);
			}
		}

	}

	public void prepare(String appKey, String inputFlag) {
		this.appKey = appKey;
		sourceTag = inputFlag;
		// Either lookup can return null; a null downloadInfo turns most callbacks into no-ops.
		appRecord = RecommendCache.getInstance().appInfoList.getAppInfo(this.appKey);

		downloadInfo = RecommendCache.getInstance().downloadTaskList.getDownloadTask(this.appKey);
	}

	@Override
	public boolean isStopped() {
		// Stops after completion, or when the shared record is at status 4 or 6. runInBackground
		// checks this before it starts the download.
		return finished
				|| (downloadInfo != null
				&& (downloadInfo.status == 4
				|| downloadInfo.status == 6));

	}

	@Override
	public void onFinish() {
		// A cancelled task skips the base class's finish handling.
		if (isCancelled())
			return;
		super.onFinish();
	}

	@Override
	public void onStarted(long bytesSoFar) {
		if (downloadInfo != null) {
			if (downloadInfo.totalSize == 0)
				downloadInfo.totalSize = this.fileSize;
			downloadInfo.downloadedBytes = bytesSoFar;

			LocalAppStore store = RecommendCache.getInstance()
					.getLocalAppStore();
			if (store != null) {
				store.saveDownloadTask(downloadInfo);
			}
			DownloadNotifier.getInstance().notifyProgress(downloadInfo);
			// Each call starts a new monitor thread, which runs until finished is set or progress
			// goes past 100.
			monitor = new ProgressMonitor(this);
			monitor.start();
		}
	}

	@Override
	public void onComplete(String filePath) {
		super.onComplete(filePath);
		if (downloadInfo != null) {
			// finished is set before the size check, so the monitor stops and isStopped returns
			// true even when the check then fails.
			finished = true;

			if (downloadInfo != null) {
				// A file shorter than expected is a failure. For example, fileSize 900 against
				// totalSize 1000 leads to onFailed(105), and success is not recorded.
				if (fileSize < downloadInfo.totalSize) {
					this.onFailed(105);
					return;
				}
				downloadInfo.downloadedBytes = downloadInfo.totalSize;
				downloadInfo.status = 1;
				downloadInfo.filePath = filePath;

				DownloadNotifier.getInstance().notifyDownloadComplete(downloadInfo);
				DownloadActivity activity = DownloadActivity.getInstance();
				if (activity != null) {
					activity.refresh();
					}

				LocalAppStore store = RecommendCache.getInstance()
						.getLocalAppStore();

				if (store != null) {
					store.saveCompletedTask(downloadInfo);
					}
			}
			
				Stats.recordSuccess(appKey);
			

			if (appRecord != null) {
				appRecord.bindContext(context);
				RecommendManager.reportAppStatus(appRecord);

				AppStatusTask statusTask = new AppStatusTask(context, null);
				Bundle bundle = BundleFactory.createAppBundle(appRecord, false);
				bundle.putString("result", "1");
				TaskSender.send(statusTask, bundle, false);
			}
		}
	}

	@Override
	public void onProgress(long progress) {

		if (downloadInfo == null)
			return;

		int percent = 0;

		// Percent is taken against fileSize, or against totalSize once progress exceeds fileSize,
		// and then capped at 100. For example, 512000 of 1024000 bytes gives 50.
		if (fileSize == 0)
			percent = 0;
		else if (progress > fileSize)
			percent = (int) (100L * progress / downloadInfo.totalSize);
		else
			percent = (int) (100L * progress / fileSize);

		if (percent > 100)
			percent = 100;
		this.progress.set(percent);

		// The screen is refreshed only after a gain of at least 4 points. Going from 10 to 13 does
		// nothing; reaching 14 refreshes and moves lastPercent to 14.
		if (percent - lastPercent >= 4) {
			if (downloadInfo != null) {
				downloadInfo.downloadedBytes = progress;
				DownloadActivity activity = DownloadActivity.getInstance();
				if (activity != null) {
					activity.refresh();
					}
			}

			lastPercent = percent;
		}

		// Progress is saved once more than 102400 bytes have arrived since the last save, which
		// limits how often the store is written.
		if (progress - lastProgressBytes > 100 * 1024L) {
			LocalAppStore store = RecommendCache.getInstance()
					.getLocalAppStore();
			if (store != null) {
				store.saveProgress(appKey, progress);
			}
			lastProgressBytes = progress;
		}
	}
}
