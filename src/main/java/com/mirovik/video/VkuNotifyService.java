/*
 * Started service that turns the extras of each start intent into a single upload status
 * notification, and removes that notification when the service is destroyed. buildNotifyText
 * decides whether there is anything to show, and showNotification posts it under the shared
 * notificationId, so each new status replaces the last. It returns START_NOT_STICKY, so a killed
 * service is not restarted.
 */
package com.mirovik.video;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.mirovik.vku.data.AppLog;

public class VkuNotifyService extends Service {
	private NotificationManager notificationManager;

	private Context context;

	private int notifyType;

	private String videoTitle;
	
	private int publishStatus;
	
	/**
	 * A layout resource id reused as the notification id; notify and cancel have to use the same
	 * value.
	 */
	public static int notificationId = R.layout.main;

	public IBinder onBind(Intent intent) {
		return null;
	}

	public void onCreate() {
		AppLog.debug("VkuNotifyService", "onCreate");
		context = this;
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
	}

	public void onDestroy() {
		AppLog.debug("VkuNotifyService", "onDestroy");
		notificationManager.cancel(notificationId);
	}

	public int onStartCommand(final Intent intent, int flags, int startId) {
		AppLog.debug("VkuNotifyService", "onStartCommand");

		if (intent == null) {
			AppLog.debug("VkuNotifyService", "intent is null");
		} else {
			// Missing extras default to type 1 and status -1; with status -1 buildNotifyText
			// returns null and nothing is shown.
			notifyType = intent.getIntExtra("notify_type", 1);
			videoTitle = intent.getStringExtra("video_title");
			publishStatus = intent.getIntExtra("publish_status", -1);

			AppLog.debug("VkuNotifyService", "mNotifyType:" + notifyType + "@@mVideoTitle：" + videoTitle);

			String notifyText = buildNotifyText(notifyType);
			if (notifyText != null) {
				showNotification(notifyType, notifyText);
			}
		}

		return START_NOT_STICKY;
	}

	/**
	 * Text exists only for type 1 with a video title and a status of 1, 2 or 3, which pick the
	 * uploading, upload error and upload success formats, each filled with the title; anything
	 * else gives null.
	 */
	private String buildNotifyText(int notifyType) {
		String notifyText = null;
		switch (notifyType) {
			case 1:
				if (videoTitle != null) {
					if(publishStatus == 1){
						notifyText = String.format(getString(R.string.format_uploading), videoTitle);
					}else if(publishStatus == 2){
						notifyText = String.format(getString(R.string.format_error_upload), videoTitle);
					}else if(publishStatus == 3){
						notifyText = String.format(getString(R.string.format_succ_upload), videoTitle);
					}
				}
				break;
		}

		return notifyText;
	}

	private void showNotification(int notifyType, String notifyText) {
		switch (notifyType) {
			case 1: 
				Notification notification = new Notification(R.drawable.logo_32, null, System.currentTimeMillis());
				Intent intent = new Intent(getApplicationContext(), VkuHome.class);
				// Tapping opens VkuHome with the RELOADOUTBOX action, and FLAG_ONE_SHOT lets the
				// pending intent be used only once.
				intent.setAction("com.mirovik.vku.action.RELOADOUTBOX");
				intent.putExtra("notify_timestamp", System.currentTimeMillis());
				PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_ONE_SHOT);
				
				// While status is 1 the notification stays after a tap; error and success
				// notifications clear themselves when tapped.
				if(publishStatus != 1){
					notification.flags = Notification.FLAG_AUTO_CANCEL;
				}
				
				notification.tickerText = notifyText;
				notification.setLatestEventInfo(
						context, 
						context.getString(R.string.app_name), 
						notifyText, 
						pendingIntent
				);
				
				notificationManager.notify(notificationId, notification);
				break;

		}

	}
}
