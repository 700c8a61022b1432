/*
 * Parses one app's detail response into an AppInfo and, when that succeeds, caches it and passes
 * it to RecommendManager.removeApp. The returned map always carries the task type and errcode 1,
 * and putResult then records 106 if the text is not JSON or the record is incomplete, or 1 on
 * success. parseAppDetail is static, so it can turn any response object into an AppInfo without
 * running a request.
 */
package com.quararex.recommend.task;

import android.content.Context;
import android.util.Log;

import com.quararex.recommend.RecommendManager;
import com.quararex.recommend.cache.RecommendCache;
import com.quararex.recommend.core.api.RecommendCallback;
import com.quararex.recommend.core.task.BaseRequestTask;
import com.quararex.recommend.core.util.DateUtil;
import com.quararex.recommend.model.AppInfo;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AppDetailTask extends BaseRequestTask {

	public AppDetailTask(Context context, RecommendCallback callback) {
		super(context, callback);
		taskType = 103;
		url = "http://r.appcenter.example/api/appdetail";
	}

	@Override
	protected Map parseResponse(String respString) {
		Log.d("Rmd2.1h fix2", getClass().getName() + ":" + respString);
		// The map is filled with tasktype and errcode 1 before either outcome is recorded through
		// putResult.
		Map map = new HashMap();
		map.put("tasktype", taskType);
		map.put("errcode", 1);
		JSONObject jsonResp;
		try {
			// Catching Exception rather than only JSONException means any failure to build the
			// object yields code 106, not just malformed text.
			jsonResp = new JSONObject(respString);
		} catch (Exception ex) {
			putResult(106, map);
			return map;
		}
		AppInfo info = parseAppDetail(jsonResp);
		if (info == null) {
			putResult(106, map);
			return map;
		}

		// Only a fully parsed AppInfo gets here, because both failure paths return before the
		// cache and removeApp are touched.
		RecommendCache.getInstance().cacheAppInfo(info);
		RecommendManager.removeApp(info);
		putResult(1, map);
		return map;
	}

	/**
	 * Returns null for a null argument, for a missing or non-object AppDataDetail, or when any
	 * required field is missing; otherwise returns a record marked fromList false.
	 */
	public static AppInfo parseAppDetail(JSONObject jsonResp) {
		AppInfo result = null;
		if (jsonResp != null) {
			JSONObject jsonObject = null;
			try {
				jsonObject = jsonResp.getJSONObject("AppDataDetail");
			} catch (JSONException e1) {
				return result;
			}
			try {
				AppInfo appInfo = new AppInfo();
				appInfo.appId = jsonObject.getString("appid");
				appInfo.fromList = false;
				appInfo.appName = jsonObject.getString("appName");
				appInfo.description = jsonObject.getString("appDesc");
				appInfo.author = jsonObject.getString("appauthor");
				appInfo.sortNo = jsonObject.getInt("appSortNO");
				appInfo.iconPath = jsonObject.getString("appIconPath");
				appInfo.downloadPath = jsonObject.getString("appDownPath");
				appInfo.packageName = jsonObject.getString("appPkgName");
				// versionCode is the only optional field: if it is absent or can't be read as an
				// int it becomes 0 instead of discarding the record.
				try{
					appInfo.versionCode = jsonObject.getInt("appPkgVersionCode");
				}catch(Exception ex){
					appInfo.versionCode = 0;
				}
				appInfo.picturePath = jsonObject.getString("appPicturePath");
				appInfo.downloadCount = jsonObject.getInt("appDownNum");
				appInfo.size = jsonObject.getString("appSize");
				appInfo.versionName = jsonObject.getString("appPkgVersionName");
				appInfo.language = jsonObject.getString("appLanguage");
				String czTime = jsonObject.getString("appCreateTime");
				// If DateUtil.parse gives null for the creation time text, createTime is set to 0
				// rather than failing the parse.
				Date date = DateUtil.parse(czTime, null);
				if (date != null)
					appInfo.createTime = date.getTime();
				else {
					appInfo.createTime = 0;
				}
				result = appInfo;
			} catch (JSONException e) {
				Log.d("Rmd2.1h fix2", e.getMessage());
				return result;
			}
		}
		return result;
	}
}
