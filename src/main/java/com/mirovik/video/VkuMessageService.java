/*
 * Bound service that, when created, starts one background thread named AlarmService_Service
 * running a ServiceRunnable, and gives clients a ServiceBinder; both are built with this service.
 */
package com.mirovik.video;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.mirovik.vku.data.AppLog;

public class VkuMessageService extends Service {
	public IBinder onBind(Intent intent) {
		return binder;
	}

	private final IBinder binder = new ServiceBinder(this);

	public void onCreate() {
		AppLog.debug("VkuMessageService", "oncreate");
		new Thread(null, alarmTask, "AlarmService_Service").start();
	}

	Runnable alarmTask = new ServiceRunnable(this);
	
	public void onDestroy() {
    }
}
