/*
 * Process-wide outbox front end. getInstance builds one instance, wiring a TaskStore, a listener
 * on the "local_config" preferences and a connectivity receiver, then calls init. Most public
 * methods forward to the TaskStore. pause and resume also keep the paused flag, which
 * NetworkReceiver reads to avoid repeating a transition. Status leaves the outbox as an intent to
 * VkuNotifyService and as a task-count broadcast.
 */
package com.mirovik.vku.outbox;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;

import com.mirovik.video.VkuNotifyService;
import com.mirovik.vku.api.HttpEngine;
import com.mirovik.vku.data.AppLog;

import java.util.List;

public class VKuOutBox {

	private TaskStore taskStore;
	/**
	 * Package-visible so that NetworkReceiver can compare it with the current network state.
	 */
	boolean paused;
	OutBoxListener listener;
	Context context;
	private static VKuOutBox instance;
	private BroadcastReceiver networkReceiver;
	private PrefListener prefListener;

	private VKuOutBox(Context context) {
		this.context = context;
		taskStore = new TaskStore(this, context);

		SharedPreferences sp = context.getSharedPreferences("local_config",
				Context.MODE_PRIVATE);
		prefListener = new PrefListener(this);
		sp.registerOnSharedPreferenceChangeListener(prefListener);

		networkReceiver = new NetworkReceiver(this);
		IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
		context.registerReceiver(networkReceiver, filter);
	}

	public static VKuOutBox getInstance(Context context) {
		if (instance == null) {
			instance = new VKuOutBox(context);
			instance.init();
		}
		return instance;
	}

	final void notifyPublishStatus(String videoTitle, int publishStatus) {
		Intent intent = new Intent(context, VkuNotifyService.class);
		// notify_type is 1 for every publish status; PausableTask sends status 2.
		intent.putExtra("notify_type", 1);
		intent.putExtra("video_title", videoTitle);
		intent.putExtra("publish_status", publishStatus);
		context.startService(intent);
	}

	public static boolean canWork(Context context) {
		SharedPreferences sp = context.getSharedPreferences("local_config",
				Context.MODE_PRIVATE);
		// With no stored value, wifi_only defaults to true, so only Wi-Fi counts. With wifi_only
		// false and only mobile data up, the result is true; with wifi_only unset and only mobile
		// data up, it is false.
		boolean isWifiOnly = sp.getBoolean("wifi_only", true);
		return isWifiOnly ? HttpEngine.isWifiConnected(context) : HttpEngine
				.isNetworkAvailable(context);
	}

	final void broadcastTasks() {
		// getTaskCount loads every stored task on each call, so this method loads them twice.
		AppLog.debug("VkuOutBox", "send broadcast:" + this.getTaskCount()); 
		Intent broadcastIntent = new Intent("vku_broadcast_action_tasks");
		broadcastIntent.putExtra("outbox_tasks", this.getTaskCount());
		context.sendBroadcast(broadcastIntent);
	}

	public OutboxEntry getTask(String fileName) {
		return taskStore.getTask(fileName);
	}

	public void init() {
		// One upload runs at a time. Then paused is set straight from the network state, without
		// calling pause() or resume().
		taskStore.setMaxRunning(1);
		paused = !canWork(context);
	}

	public void addTask(OutboxEntry entry) {
		taskStore.addTask(entry);
	}

	public void setListener(OutBoxListener listener) {
		this.listener = listener;
	}

	public void pause() {
		this.paused = true;
		taskStore.pause();
	}

	public void removeTask(OutboxEntry entry) {
		taskStore.delete(entry);
	}

	public boolean hasTask(String fileName) {
		return taskStore.hasTask(fileName);
	}

	public void updateTask(OutboxEntry entry) {
		taskStore.updateTask(entry);
	}

	public boolean isPaused() {
		return paused;
	}

	public void resume() {
		this.paused = false;
		taskStore.resume();
	}

	public void saveTask(OutboxEntry item) {
		// Forwards to TaskStore.markRetry, not to updateTask.
		taskStore.markRetry(item);
	}

	public List getTasks() {
		return taskStore.findAll();
	}
	
	public int getTaskCount() {
		// Counts by loading every stored task.
		return taskStore.findAll().size();
	}

	@Override
	protected void finalize() throws Throwable {
		context.unregisterReceiver(networkReceiver);
		super.finalize();
	}

}
