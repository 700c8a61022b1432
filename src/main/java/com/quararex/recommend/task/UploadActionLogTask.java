package com.quararex.recommend.task;

import android.content.Context;

import com.quararex.recommend.core.api.RecommendCallback;
import com.quararex.recommend.core.task.BaseRequestTask;
import com.quararex.recommend.stat.Analytics;

/** POSTs the action log (stat.Analytics) to the store host. */
public class UploadActionLogTask extends BaseRequestTask {
	public UploadActionLogTask(Context context, RecommendCallback callback) {
		super(context, callback);
		taskType = 107;
		url = "http://r.appcenter.example/api/actionlog";
		timeKey = "l_time_actionlog";
	}

	/** The log's lines, taken out of it; null when there are none. */
	public byte[] buildData() {
		String log = Analytics.takeLog();
		return log == null ? null : log.getBytes();
	}
}
