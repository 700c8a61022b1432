/*
 * One-shot job posted by scheduleWifiCheck. When the network is up and on WIFI, each task waiting
 * for WIFI (status 3) moves to status 5 with startPending set and retrying cleared, unlike the
 * failed-download retry, which sets retrying. It never reschedules itself, so a check that finds
 * no WIFI is not repeated unless scheduleWifiCheck runs again.
 */
package com.quararex.recommend;

import com.quararex.recommend.cache.RecommendCache;
import com.quararex.recommend.model.DownloadTask;
import com.quararex.recommend.model.DownloadTaskList;
import com.quararex.recommend.model.net.NetworkUtil;

class WifiDownloadTask implements Runnable {
    final RecommendManager manager;
    
    WifiDownloadTask(RecommendManager m){
    	manager = m;
    }

    @Override
    public void run() {
        boolean isGood = NetworkUtil.isNetworkAvailable();
        if (!isGood) return;
        isGood = NetworkUtil.isWifiConnected();
        if (!isGood) return;
        DownloadTaskList taskList = RecommendCache.getInstance().downloadTaskList;
        if (taskList == null || taskList.size() == 0 || taskList.getWifiWaitingCount() == 0) return;
        // tasks waiting for wifi go back to the waiting state
        for (int i=0;i<taskList.size();i++){
          DownloadTask task = taskList.get(i);
          if (task == null || task.status != 3) continue;
          task.startPending = true;
          task.retrying = false;
          task.status = 5;
        }
    }
}
