/*
 * A GET of task type 106. Its answer gets only the errcode from BaseRequestTask's JSON check, and
 * no time is kept.
 */
package com.quararex.recommend.task;

import android.content.Context;

import com.quararex.recommend.core.api.RecommendCallback;
import com.quararex.recommend.core.task.BaseRequestTask;

public class AppConfigTask extends BaseRequestTask {
	public AppConfigTask(Context context, RecommendCallback callback) {
		super(context, callback);
		taskType = 106;
		url = "http://r.appcenter.example/api/appconfig";
	}
}
