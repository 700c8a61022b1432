/*
 * Hourly timer job that, when the device is on WIFI, moves failed downloads back to a pending
 * start. It runs as RecommendManager's checkRunnable, and every exit path reposts it on
 * timerHandler 3600000 ms (one hour) later, so once started it keeps repeating. Each task with
 * status 2 becomes status 5 with startPending and retrying set, after which the shared download
 * notification is cleared.
 */
package com.quararex.recommend;

import com.quararex.recommend.cache.RecommendCache;
import com.quararex.recommend.model.DownloadTask;
import com.quararex.recommend.model.DownloadTaskList;
import com.quararex.recommend.model.net.NetworkUtil;

class DownloadRetryTask implements Runnable {
    final RecommendManager manager;
    
    DownloadRetryTask(RecommendManager m){
    	manager = m;
    }

    @Override
    public void run() {
	  // No network or no WIFI skips the retry but still reschedules.
	  boolean isGood = NetworkUtil.isNetworkAvailable();
	  if (!isGood){
		manager.timerHandler.postDelayed(manager.checkRunnable, 3600000L);
		return;
	  }
	  isGood = NetworkUtil.isWifiConnected();
	  if (!isGood){
		manager.timerHandler.postDelayed(manager.checkRunnable, 3600000L);
		return;
	  }
      DownloadTaskList taskList = RecommendCache.getInstance().downloadTaskList;
      if (taskList == null || taskList.size() == 0 || taskList.getFailedCount() == 0){
        manager.timerHandler.postDelayed(manager.checkRunnable, 3600000L);
        return;
      }
      // put failed downloads back into the waiting state
      for (int i=0;i<taskList.size();i++){
        DownloadTask task = taskList.get(i);
        if (task == null || task.status != 2) continue;
        task.startPending = true;
        task.retrying = true;
        task.status = 5;
      }
      DownloadNotifier.getInstance().cancelDownloadNotification();
      manager.timerHandler.postDelayed(manager.checkRunnable, 3600000L);
    }
}
