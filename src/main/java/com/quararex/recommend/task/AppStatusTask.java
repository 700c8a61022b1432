/*
 * A GET of task type 105 with no timeKey, so success leaves no time behind. The callback gets the
 * errcode map.
 */
package com.quararex.recommend.task;

import android.content.Context;

import com.quararex.recommend.core.api.RecommendCallback;
import com.quararex.recommend.core.task.BaseRequestTask;

public class AppStatusTask extends BaseRequestTask {
	public AppStatusTask(Context context, RecommendCallback callback) {
		super(context, callback);
		taskType = 105;
		url = "http://r.appcenter.example/api/appstatus";
	}
}
