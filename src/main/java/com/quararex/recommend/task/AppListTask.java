/*
 * Requests the recommended app list, parses it into one AppInfoList, saves that list through
 * RecommendManager and then starts AppPrefetcher. Entries come from the topData array first and
 * then the others array, each in array order, and each entry is marked visible and bound to the
 * context. parseAppItem reads the shorter list form of a record, which has fewer fields than the
 * detail form. The only failure reported is code 106 for text that is not JSON.
 */
package com.quararex.recommend.task;

import android.content.Context;
import android.util.Log;

import com.quararex.recommend.RecommendManager;
import com.quararex.recommend.core.api.RecommendCallback;
import com.quararex.recommend.core.task.BaseRequestTask;
import com.quararex.recommend.core.util.DateUtil;
import com.quararex.recommend.model.AppInfo;
import com.quararex.recommend.model.AppInfoList;
import com.quararex.recommend.helper.AppPrefetcher;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppListTask extends BaseRequestTask {

	public AppListTask(Context context, RecommendCallback callback) {
		super(context, callback);
		taskType = 102;
		url = "http://r.appcenter.example/api/applist";
		// Unlike the detail task, this task also sets timeKey.
		timeKey = "l_time_applist";
	}

	@Override
	protected Map parseResponse(String respString) {
		Log.d("Rmd2.1h fix2", "GetAppListTask:" + respString);
		Map<Object, Object> map = new HashMap();
		map.put("tasktype", taskType);
		map.put("errcode", 1);
		JSONObject jsonResp = null;
		try {
			jsonResp = new JSONObject(respString);
		} catch (Exception ex) {
			putResult(106, map);
			return map;
		}

		// parseAppList never returns null and catches its own JSONExceptions. So an object with
		// neither array still reaches saveAppList with an empty list and reports code 1.
		AppInfoList saveList = parseAppList(jsonResp, context);
		RecommendManager.saveAppList(context, saveList);
		AppPrefetcher.prefetch(context);
		putResult(1, map);
		return map;
	}

	public static AppInfoList parseAppList(JSONObject jsonResp, Context context) {
		// Each array has its own try block, so a missing or broken topData does not stop others
		// from being parsed.
		AppInfoList result = new AppInfoList();

		JSONArray jsonArrayTopData = null;
		try {
			jsonArrayTopData = jsonResp.getJSONArray("topData");
			if (jsonArrayTopData != null) {
				int length = jsonArrayTopData.length();
				for (int i = 0; i < length; i++) {
					// getJSONObject throws if element i is not an object. That ends the loop for
					// this array, but the entries already added stay in the list.
					JSONObject obj = jsonArrayTopData.getJSONObject(i);
					AppInfo appInfo = parseAppItem(obj);
					// Items that fail to parse come back null and are skipped one by one, so one
					// bad entry does not drop the others.
					if (appInfo != null) {
						appInfo.visible = true;
						appInfo.bindContext(context);
						result.add(appInfo);
					}
				}
			}
		} catch (JSONException e) {
			Log.d("Rmd2.1h fix2", e.getMessage());
		}

		JSONArray jsonArrayOthers = null;
		try {
			jsonArrayOthers = jsonResp.getJSONArray("others");
			if (jsonArrayOthers != null) {
				int length = jsonArrayOthers.length();
				for (int i = 0; i < length; i++) {
					JSONObject obj = jsonArrayOthers.getJSONObject(i);
					AppInfo appInfo = parseAppItem(obj);
					if (appInfo != null) {
						appInfo.visible = true;
						appInfo.bindContext(context);						
						result.add(appInfo);
					}
				}
			}
		} catch (JSONException e) {
			Log.d("Rmd2.1h fix2", e.getMessage());
		}
		return result;
	}

	/**
	 * Returns null for a null argument or when any required field is missing. List items take
	 * their description from slogan, are marked fromList true, and have no picture, size, version
	 * name or language fields.
	 */
	public static AppInfo parseAppItem(JSONObject itemObject) {
		AppInfo result = null;
		if (itemObject != null) {
			try {
				result = new AppInfo();
				result.appId = itemObject.getString("appid");
				result.appName = itemObject.getString("appName");
				result.description = itemObject.getString("slogan");
				result.author = itemObject.getString("appauthor");
				result.sortNo = itemObject.getInt("appSortNO");
				result.packageName = itemObject.getString("appPkgName");
				try {
					result.versionCode = itemObject.getInt("appPkgVersionCode");
				} catch (Exception ex) {
					// As in the detail parser, a missing or unreadable version code becomes 0 and
					// does not reject the item.
					result.versionCode = 0;
				}
				result.iconPath = itemObject.getString("appIconPath");
				result.downloadPath = itemObject.getString("appDownPath");
				result.fromList = true;
				String czTime = itemObject.getString("appCreateTime");
				Date date = DateUtil.parse(czTime, null);
				if (date != null)
					result.createTime = date.getTime();
				else {
					// An unparseable creation time gives createTime 0.
					result.createTime = 0;
				}
			} catch (JSONException e) {
				Log.d("Rmd2.1h fix2", e.getMessage());
				return null;
			}
		}
		return result;
	}
}
