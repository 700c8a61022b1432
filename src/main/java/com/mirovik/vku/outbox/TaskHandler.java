/*
 * Runs on the task's work-thread Looper and turns each message code into one upload step. For each
 * step it builds a new step object for the task and runs it on that thread. NETWORK_ERROR only
 * shows the error.
 */
package com.mirovik.vku.outbox;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.mirovik.vku.data.AppLog;

public class TaskHandler extends Handler {

	final OutBoxTask task;
	public static final int SCHEDULE = 0;
	public static final int PUBLISH = 1;
	public static final int UPLOAD = 2;
	public static final int DISPATCH = 3;
	public static final int PUBLISHED = 4;
	/**
	 * Code 6 carries the error reason in arg1, as set by OutBoxTask.postError.
	 */
	public static final int NETWORK_ERROR = 6;

	public TaskHandler(OutBoxTask task, Looper looper) {
		super(looper);
		this.task = task;
	}

	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) {
		case SCHEDULE:
			AppLog.debug(OutBoxTask.TAG, "msg SCHEDULE");
			new ScheduleTask(task).run();
			break;

		case PUBLISH:
			AppLog.debug(OutBoxTask.TAG, "msg PUBLISH");
			new PublishTask(task).run();
			break;

		case UPLOAD:
			AppLog.debug(OutBoxTask.TAG, "msg UPLOAD");
			new UploadTask(task).run();
			break;

		case DISPATCH:
			AppLog.debug(OutBoxTask.TAG, "msg DISPATCH");
			new DispatchTask(task).run();
			break;

		case PUBLISHED:
			AppLog.debug(OutBoxTask.TAG, "msg PUBLISHED");
			new FinishTask(task).run();
			break;

		case NETWORK_ERROR:
			AppLog.debug(OutBoxTask.TAG, "msg NETWORK_ERROR");
			task.reportError(msg.arg1);
			break;
		}
		// The base Handler is called after every case, including codes no case matches.
		super.handleMessage(msg);
	}
}
