package com.quararex.recommend.core.api;

import java.util.Map;

/** Told on the main thread when a request or download task ends; result holds "tasktype" and "errcode" (1 ok). */
public interface RecommendCallback {
	void onResult(int taskType, Map result);
}
