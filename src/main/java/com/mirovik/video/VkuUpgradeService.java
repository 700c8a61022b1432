package com.mirovik.video;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Downloads the new version's APK from the download_url extra on a worker thread, hands it to the
 * package installer, then stops.
 */
public class VkuUpgradeService extends Service {
	public IBinder onBind(Intent intent) {
		return null;
	}

	public int onStartCommand(Intent intent, int flags, int startId) {
		new Thread(new UpgradeDownloadTask(this, intent.getStringExtra("download_url"), startId), "upgrade").start();
		return START_NOT_STICKY;
	}
}
