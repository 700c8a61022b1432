/*
 * Background thread started by DownloadAppTask.onStarted that sends the task's download record to
 * DownloadNotifier every 1.5 seconds. It stops when finished is set, when progress goes past 100,
 * or when it is interrupted.
 */
package com.quararex.recommend.task;

import com.quararex.recommend.DownloadNotifier;

final class ProgressMonitor extends Thread {
	ProgressMonitor(DownloadAppTask task) {
		this.task = task;
	}

	final DownloadAppTask task;

	@Override
	public void run() {
		while (true) {
			int progress = task.progress.get();

			// 下载过程完成或者超过100%了
			if (progress > 100 || task.finished)
				break;

			// 通知Progress变化
			if (task.downloadInfo != null && task.downloadInfo.status != 7)
				DownloadNotifier.getInstance().notifyProgress(task.downloadInfo);

			try {
				Thread.sleep(1500L);
			} catch (InterruptedException e) {
				break;
			}
		}
	}
}
