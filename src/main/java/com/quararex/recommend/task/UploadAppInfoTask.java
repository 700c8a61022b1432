/*
 * Builds the body of the app install report and records when the server took it. buildData walks
 * the cached app list, refreshes each entry's status against the device, and writes one
 * "appId,packageName,status" line per app. parseResponse lets the base class parse the reply, then
 * stores the current time only when errcode is 1.
 */
package com.quararex.recommend.task;

import android.content.Context;

import com.quararex.recommend.cache.RecommendCache;
import com.quararex.recommend.core.api.RecommendCallback;
import com.quararex.recommend.core.task.BaseRequestTask;
import com.quararex.recommend.model.AppInfo;
import com.quararex.recommend.model.AppInfoList;
import com.quararex.recommend.support.AppResources;

import java.util.Map;

/** POSTs the install state of the listed apps ("appid,package,state" lines); keeps the time under "tj.rc". */
public class UploadAppInfoTask extends BaseRequestTask {
	public UploadAppInfoTask(Context context, RecommendCallback callback) {
		super(context, callback);
		taskType = 108;
		url = "http://r.appcenter.example/api/appinfo";
	}

	public byte[] buildData() {
		AppInfoList list = RecommendCache.getInstance().getAppList();
		StringBuilder data = new StringBuilder();
		for (int i = 0; i < list.size(); i++) {
			AppInfo info = list.get(i);
			// The status is refreshed before it is read, so each line carries the device's state
			// at upload time rather than what the cache last held.
			info.refreshStatus(context);
			data.append(info.appId).append(',').append(info.packageName).append(',').append(info.status).append('\n');
		}
		// An empty list gives null, not an empty array: zero apps means nothing to send.
		return data.length() == 0 ? null : data.toString().getBytes();
	}

	@Override
	protected Map parseResponse(String response) {
		Map map = super.parseResponse(response);
		// Only an Integer 1 matches; a missing key or a value such as the string "1" leaves the
		// stored time unchanged.
		if (Integer.valueOf(1).equals(map.get("errcode"))) {
			AppResources.setStoredValue("tj.rc", String.valueOf(System.currentTimeMillis()));
		}
		return map;
	}
}
