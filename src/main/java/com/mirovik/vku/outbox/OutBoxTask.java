/*
 * Represents one outbox upload: it holds an entry, writes every change through a TaskWriter, and
 * runs its steps on a private HandlerThread whose TaskHandler turns messages into step objects.
 * start must come before postError, since the handler only exists after start. stop, cancel and
 * FinishTask quit the thread. State 0 is set by start, 2 by stop, 3 by FinishTask, 4 by cancel and
 * 5 by postError.
 */
package com.mirovik.vku.outbox;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.widget.Toast;

import com.mirovik.video.R;
import com.mirovik.vku.data.AppLog;
import com.mirovik.vku.history.AnalyticsManager;

public class OutBoxTask {

	Context context;
	OutboxEntry item;
	TaskRepository repository;

	static String TAG = "VKuOutBoxTask";

	TaskListener listener;

	TaskWriter writer;
	HandlerThread workThread;

	Handler handler;
	private AnalyticsManager tracker;

	public OutBoxTask(Context context, OutboxEntry item, TaskRepository repo) {
		AppLog.debug(TAG, "VKuOutBoxTask:" + item);
		this.context = context;
		this.repository = repo;
		this.writer = new TaskWriter(this);
		this.item = item;
		// The entry is written through the repository as soon as the task is built, before any
		// state is set.
		writer.save();
	}

	final void reportError(int error) {
		AppLog.debug(TAG, "error:" + error);
		// The error code is only logged, and the toast always shows the same network error text.
		Toast.makeText(context, context.getString(R.string.error_network),
				Toast.LENGTH_SHORT).show();
	}

	public String getTitle() {
		return item != null ? item.fileName : null;
	}

	/**
	 * Every state change is written to storage. States 0, 2 and 3 are also tracked when tracker
	 * is set.
	 */
	public void setState(int state) {
		item.state = state;
		AppLog.debug(TAG, "setState:" + item);
		writer.save();
		
		if (tracker != null) {
			switch (state) {
			case 0:
				tracker.trackUploadSubmit();
				break;
			case 2:
				tracker.trackUpload("fail", String.valueOf(item.vid), null);
				break;
			case 3:
				tracker.trackUpload("succeed", String.valueOf(item.vid), null);
				break;
			}
		}
	}

	public void setListener(TaskListener listener) {
		this.listener = listener;
	}

	public OutboxEntry getItem() {
		return this.item;
	}

	public void postError(int error) {
		Message msg = Message.obtain();
		msg.what = TaskHandler.NETWORK_ERROR;
		msg.arg1 = error;
		// Needs start to have run, because handler is null until then. The message is handled on
		// the work thread, while state 5 is saved on the caller's thread.
		handler.sendMessage(msg);
		setState(5);
	}

	public void start() {
		workThread = new HandlerThread(item.fileName);
		workThread.start();
		handler = new TaskHandler(this, workThread.getLooper());
		AppLog.debug(TAG, "start:" + item);
		setState(0);
		// Example: retryCount 0 leads to retry(1), while at 4 or more retry is not called.
		if (item.retryCount < 4)
			new RetryTask(this).retry(item.retryCount + 1);
		if (listener != null)
			listener.onMessage(this, "start");
	}

	public void stop() {
		AppLog.debug(TAG, "stop:" + item);
		setState(2);
		if (workThread != null) // a waiting task was never started
			workThread.quit();
		if (listener != null)
			listener.onMessage(this, "stop");
	}

	public void cancel() {
		AppLog.debug(TAG, "cancel:" + item);
		setState(4);
		if (workThread != null) // a waiting task was never started
			workThread.quit();
		if (listener != null)
			listener.onMessage(this, "cancel");
	}

	public void delete() {
		AppLog.debug(TAG, "delete:" + item);
		// Removes only the stored entry and leaves the state and thread as they are.
		writer.remove();
	}
}
