/*
 * Requests the app name list as task type 101. A JSON answer, which gets errcode 1, stores the
 * time under l_time_getappname.
 */
package com.quararex.recommend.task;

import android.content.Context;

import com.quararex.recommend.core.api.RecommendCallback;
import com.quararex.recommend.core.task.BaseRequestTask;

public class AppNameListTask extends BaseRequestTask {
	public AppNameListTask(Context context, RecommendCallback callback) {
		super(context, callback);
		taskType = 101;
		url = "http://r.appcenter.example/api/appnamelist";
		timeKey = "l_time_getappname";
	}
}
