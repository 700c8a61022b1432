/*
 * Exposes methods for JavaScript in the HTML list and detail pages and answers them with ints or
 * strings. Most methods read shared state from the RecommendCache singleton: its context,
 * in-memory app list, download tasks and LocalAppStore. List and detail JSON are fetched with
 * NetUtil.httpGet, parsed through AppListTask and cached (detail in preferences, list in
 * AppPrefetcher with a timestamp). Download requests go through DownloadManager, and a non-WiFi
 * confirmation is handed to DownloadConfirmListener. Page-ready and navigation calls are forwarded
 * to whichever HtmlAppListActivity or HtmlAppDetailActivity instance is current.
 */
package com.quararex.recommend.js;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.quararex.recommend.RecommendManager;
import com.quararex.recommend.core.api.RecommendCallback;
import com.quararex.recommend.common.dialog.DialogHelper;
import com.quararex.recommend.common.util.PrefsUtil;
import com.quararex.recommend.core.util.StringUtil;
import com.quararex.recommend.task.AppListTask;
import com.quararex.recommend.task.DownloadManager;
import com.quararex.recommend.cache.LocalAppStore;
import com.quararex.recommend.cache.RecommendCache;
import com.quararex.recommend.model.AppInfo;
import com.quararex.recommend.model.AppInfoList;
import com.quararex.recommend.model.CacheEntry;
import com.quararex.recommend.model.DownloadTask;
import com.quararex.recommend.model.net.NetworkUtil;
import com.quararex.recommend.model.device.ScreenInfo;
import com.quararex.recommend.helper.AppPrefetcher;
import com.quararex.recommend.support.BundleFactory;
import com.quararex.recommend.helper.NetUtil;
import com.quararex.recommend.util.Stats;
import com.quararex.recommend.stat.Analytics;
import com.quararex.recommend.ui.HtmlAppDetailActivity;
import com.quararex.recommend.ui.HtmlAppListActivity;
import com.quararex.recommend.ui.HtmlBaseActivity;

import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONObject;

/**
 *  该类为供JavaScript调用的接口
 *
 */
public class AppSDK {
	/**
	 * Weak, so the bridge does not keep the callback alive; the reference is a raw type, so
	 * readers must cast.
	 */
	protected java.lang.ref.WeakReference callback = null;

	public AppSDK(RecommendCallback cb) {
		callback = new java.lang.ref.WeakReference(cb);
	}

	/**
	 * May return null; callers that need a context check for it.
	 */
	private Context getApplicationContext() {
		return RecommendCache.getInstance().getContext();
	}
	/**
	 * Returns null both when no reference was set and when the referent has been collected.
	 */
	private RecommendCallback getCallBack() {
		RecommendCallback callBack = null;
		if (callback != null && callback.get() != null) {
			callBack = (RecommendCallback) callback.get();
		}
		return callBack;
	}
	/**
	 * 需要下载应用
	 * */
	public void downloadApk(String dappId, int fromList) {
		// A null id does nothing; an id missing from the in-memory app list is logged and ignored.
		if(dappId != null) {
			AppInfo appInfo = RecommendCache.getInstance().appInfoList.getAppInfo(dappId);
			if(appInfo == null) {
				Log.d("Rmd2.1h fix2", "Can't find app:" + dappId);
				return;
			}
			HtmlBaseActivity activity = null;
			// fromList 1 selects the list activity, any other value the detail activity; either
			// may be null.
			if(fromList == 1) {
				activity = HtmlAppListActivity.getInstance();
			} else {
				activity = HtmlAppDetailActivity.getInstance();
			}
			DownloadTask downloadTask = RecommendCache.getInstance().findDownloadTask(appInfo.appId);
			// A task in status 6 only gets a toast saying the download is being cancelled.
			if(downloadTask != null && downloadTask.status == 6) {
				DialogHelper.showToast(activity, downloadTask.getTitle() + "正在取消下载");
				return;
			}
			// With app status 0 or 1 and an existing task, the task's URL is reopened and a
			// download stat recorded instead of enqueueing again.
			if((appInfo.status == 1 || appInfo.status == 0) && downloadTask != null && activity != null) {
				NetUtil.openDownloadUrl(activity, activity, downloadTask.url);
				Stats.recordDownload(appInfo.appId);
				return;
			}
			Context context = RecommendCache.getInstance().context;
			if(context == null) {
				return;
			}
			// Enqueue result: -3 asks for confirmation on a non-WiFi network, -2 means already
			// waiting, 1 means it starts once on WiFi, 0 means queued; any other value shows
			// nothing.
			int step = DownloadManager.getInstance().enqueue(appInfo, activity);
			if(step == -3) {
				DialogHelper dialog = new DialogHelper(activity);
				dialog.showConfirm("提示", "当前网络不是WiFi，确定要下载吗", new DownloadConfirmListener(this, fromList, appInfo));
			} else if(step == -2) {
				DialogHelper.showToast(context, appInfo.appName + "已经在下载队列中等待");
			} else if(step == 1)	{
				DialogHelper.showToast(context, appInfo.appName + "在WiFi联网后将自动下载");
			} else if(step == 0) {
				DialogHelper.showToast(context, appInfo.appName + "已经加入队列等待下载");
			}
		}
	}
	/**
	 * 返回APPID
	 * */
	public String getAppId() {
		return RecommendCache.getInstance().getAppId();
	}
	/**
	 * 返回本地版本号
	 * */
	public int getCurrentVersionCode() {
		// Stays 0 when there is no context or the package lookup throws.
		PackageManager pm = null;
		PackageInfo pi = null;
		int code = 0;
		if (getApplicationContext() != null) {
			pm = getApplicationContext().getPackageManager();
			try {
				pi = pm.getPackageInfo(getApplicationContext().getPackageName(),
						PackageManager.GET_CONFIGURATIONS);
				code = pi.versionCode;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return code;
	}
	/**
	 * 从本地获取数据
	 * */
	public String getData(String key) {
		String strValue = null;
		Log.d("Rmd2.1h fix2", "begin to get data from memory of :" + key);
		LocalAppStore cache = RecommendCache.getInstance().getLocalAppStore();
		if(cache != null) {
			CacheEntry entry = cache.getCacheEntry(key);
			if(entry != null) {
				long now = System.currentTimeMillis();
				// Expiry is an absolute millisecond time; with expireTime 5000 a read at 5000
				// still returns the value, one at 5001 returns null.
				if(now <= entry.expireTime)
				{
					strValue = entry.value;
					Log.d("Rmd2.1h fix2", "JS: " + key + ":" + strValue);
				}
			} else {
					Log.d("Rmd2.1h fix2", "Can't find :" + key + " in db");
			}
		}
		return strValue;
	}
	/**
	 * 从网络获取详情数据
	 * */
	public String getDetailData(String appId) {
		// Detail JSON is cached in preferences "recommend_html5_prefs" under the app id; a
		// non-empty hit returns before any network access.
		String ret = "";
		if(appId == null) {
			return ret;
		}
		ret = PrefsUtil.getPrefString(this.getApplicationContext(), "recommend_html5_prefs", appId);
		if(!StringUtil.isEmpty(ret)) {
			return ret;
		}
		String strDetailUrl;
		if (TextUtils.isEmpty(appId)) {
			strDetailUrl = "";
		} else {
			// Query is base bundle plus dappid, each value URL-encoded, with a trailing '&'; for
			// dappid "a b" the pair becomes "dappid=a+b&".
			Bundle bundle = BundleFactory.createBaseBundle();
			bundle.putString("dappid", appId);
			String strGet = "";
			Set<String> keys = bundle.keySet();
			for (String key : keys) {
				String val = bundle.getString(key);
				if (!StringUtil.isEmpty(key)) {
					strGet += key + "=" + URLEncoder.encode(val) + "&";
				}
			}
			strDetailUrl = "http://r.appstore.example/api/appdetail?" + strGet;
		}

		// No response gives "" and nothing is cached.
		ret = NetUtil.httpGet(strDetailUrl);
		if(ret == null) {
			ret = "";
			return ret;
		}
		JSONObject rootObj = null;
		// The body must hold an "AppDataDetail" object; any parse error returns "".
		try {
			JSONObject json = new JSONObject(ret);
			rootObj = json.getJSONObject("AppDataDetail");
		} catch (Exception e) {
			return "";
		}
		AppInfo appInfo = AppListTask.parseAppItem(rootObj);
		if (appInfo == null)
			return "";
		RecommendManager.reportAppStatus(appInfo);
		DownloadTask task = RecommendCache.getInstance().findDownloadTask(appInfo.appId);
		// Only an app without a download task is added to the in-memory list and saved to the
		// store, marked not cached.
		if (task == null) {
			appInfo.cached = false;
			RecommendCache.getInstance().appInfoList.addAppInfo(appInfo);
			LocalAppStore cache = RecommendCache.getInstance().getLocalAppStore();
				if(cache != null) {
				cache.save(appInfo);
			}
		}
		// The whole response is cached, only after it parsed into an AppInfo.
		PrefsUtil.putPrefString(this.getApplicationContext(), "recommend_html5_prefs", appId, ret);
		return ret;
	}
	/**
	 * 从网络获取列表数据
	 * */
	public String getListData() {
		Log.d("Rmd2.1h fix2", "Begin to getListData");
		// Cached list is returned only if non-empty, at most 24 hours (86,400,000 ms) old and the
		// in-memory list has entries; otherwise it is fetched again.
		String strListData = AppPrefetcher.getCachedString(getApplicationContext(), "s_list_data");
		if(strListData != null && !strListData.equalsIgnoreCase("")) {
			long preTime = AppPrefetcher.getCacheTime(getApplicationContext());
			long timeNow = System.currentTimeMillis();
			if((timeNow - preTime) <= 24 * 60 * 60 * 1000) {
				AppInfoList appInfoList = RecommendCache.getInstance().appInfoList;
				if (appInfoList != null && appInfoList.size() > 0) {
					Log.d("Rmd2.1h fix2", "JS: listview is not outdate:" + strListData);
					return strListData;
				}
			}
		}
		// A null bundle leaves the query empty.
		Bundle bundle = BundleFactory.createBundle(this.getApplicationContext());
		String strGet = "";
		if(bundle != null) {
			Set kSet = bundle.keySet();
			Iterator kIter = kSet.iterator();
			while(kIter.hasNext()){
				String key  = (String)kIter.next();
				String val = bundle.getString(key);
				if(!StringUtil.isEmpty(key)) {
					strGet += key + "=" + URLEncoder.encode(val) + "&";
				}
				
			}
		}

		String strListUrl = "http://r.appstore.example/api/applist?" + strGet;
		Log.d("Rmd2.1h fix2", "JS: URL:" + strListUrl);
		strListData = NetUtil.httpGet(strListUrl);
		
		if (strListData == null) {
			Log.d("Rmd2.1h fix2", "JS:" + strListData);
			return null;
		}
		Log.d("Rmd2.1h fix2", "listview is outdate, begin to request!");
		Log.d("Rmd2.1h fix2", "ListView Data: " + strListData);
		JSONObject rootObj = null;
		// A body that is not a JSON object returns null and leaves the cache untouched.
		try {
			JSONObject json = new JSONObject(strListData);
			rootObj = json;
		} catch (Exception e) {
			Log.d("Rmd2.1h fix2", "strListData is invalid");
			return null;
		}
		
		// Cache string and time are updated before the size check, so even an empty list refreshes
		// the timestamp.
		AppInfoList appList = AppListTask.parseAppList(rootObj,this.getApplicationContext());
		AppPrefetcher.putCachedString(getApplicationContext(), "s_list_data", strListData);
		AppPrefetcher.updateCacheTime(getApplicationContext());

		RecommendManager.saveAppList(this.getApplicationContext(), appList);
		
		// An empty parsed list yields null to the page; otherwise the in-memory list is reloaded.
		if (appList.size() == 0) {
			Log.d("Rmd2.1h fix2", "appList is null");
			strListData = null;
		}	else {
			RecommendCache.getInstance().reloadAppList();
		}

		return strListData;
	}
	public String getSubVersionString(){
		return "";
	}
	public int getVersion() {
		return 4;
	}
	public String getVersionString() {
		return "2.1";
	}
	/**
	 * 返回宽度
	 * */
	public int getWidth() {
		// 0 when no context is available.
		Context context = getApplicationContext();
		if (context == null) {
			return 0;
		}
		return ScreenInfo.getInstance(context).getWidth();
	}
	/**
	 * 判断该应用是否为新应用
	 * */
	public int isNew(String dappId) {
		AppInfo app = RecommendCache.getInstance().appInfoList.getAppInfo(dappId);
		// 1 only for a known app with its unread flag set.
		if(app != null && app.unread) {
			return 1;
		}
		return 0;
	}
	/**
	 * 判断网络是否OK
	 * */
	public int isOnline() {
		// Booleans are returned as 1 or 0 for JavaScript.
		if(NetworkUtil.isNetworkAvailable()) {
			return 1;
		}
		return 0;
	}
	/**
	 * 记录信息
	 * */
	public void notifyAction(String action) {
		Analytics.record(action);
	}
	/**
	 * 记录信息
	 * */
	public void notifyAction(String action, String para) {
		Analytics.record(action, para);
	}
	/**
	 * 立即记录信息
	 * */
	public void notifyRealTimeAction(String action) {
		Analytics.recordRealTime(action);
	}
	/**
	 * 立即记录信息
	 * */
	public void notifyRealTimeAction(String action, String para) {
		Analytics.recordRealTime(action, para);
	}
	/**
	 * 返回应用的安装、下载状态
	 * */
	public int notifyStatus(String dappId, int mode) {
		Context context = getApplicationContext();
		// Defaults to 3 when there is no context.
		int state = 3;
		if(context != null) {
			state = RecommendManager.getInstallState(context, dappId, mode);
		}
		int ston = 1;
		// Maps install state to page status: 3→1, 4→0, 2→2, 0 or 1→3, anything else stays 1; e.g.
		// state 0 returns 3.
		if(state == 3) {
			ston = 1;
		} else if(state == 4) {
			ston = 0;
		} else if(state == 2) {
			ston = 2;
		} else if(state == 1 || 
				state == 0) {
			ston = 3;
		}
		return ston;
	}
	/**
	 * 详情页初始化完毕后调用此接口
	 * */
	public void onDetailReady() {
		HtmlAppDetailActivity activity = HtmlAppDetailActivity.getInstance();
		if(activity != null) {
			activity.onPageReady();
		}
	}
	/**
	 * 列表初始化完毕后调用此接口
	 * */
	public void onListReady() {
		HtmlAppListActivity activity = HtmlAppListActivity.getInstance();
		if(activity != null) {
			activity.onPageReady();
			// Page ready is signalled before the list-loaded callback.
			activity.onListLoaded();
		}
	}
	/**
	 * 从列表打开详情，校验网络是否连通
	 * */
	public void openDetail(String dappId, String appName, String strValue) {
		// 先查看有没有下载
		DownloadTask task = RecommendCache.getInstance().findDownloadTask(dappId);
		// Missing network blocks opening only when no download task exists for the id.
		if(task == null && !NetworkUtil.isNetworkAvailable()) {
			DialogHelper.showToast(this.getApplicationContext(), "没有检测到网络连接");
			return;
		}
		HtmlAppListActivity activity = HtmlAppListActivity.getInstance();
		// Nothing opens if no list activity is current; the detail activity reads extras appid,
		// appname and from.
		if(activity != null) {
			Intent intent = new Intent(activity, HtmlAppDetailActivity.class);
			intent.putExtra("appid", dappId);
			intent.putExtra("appname", appName);
			intent.putExtra("from", strValue);
			activity.startActivity(intent);
		}
	}
	/**
	 * 将数据保存到本地
	 * */
	public void setData(String key, String value, String expireStr) {
		LocalAppStore cache = RecommendCache.getInstance().getLocalAppStore();
		if(cache != null) {
			CacheEntry entry = new CacheEntry();
			entry.key = key;
			entry.value = value;
			// "0" (after trimming) keeps CacheEntry's default expiry; any other value is parsed as
			// an absolute millisecond time and a non-numeric string throws NumberFormatException.
			if(!expireStr.trim().equalsIgnoreCase("0")) {
				entry.expireTime = Long.parseLong(expireStr);
			}
			cache.saveCacheEntry(entry);
		}
	}
	/**
	 * 记录JavaScript版本
	 * */
    public void setJsVersion(String strVersion) {
    	Analytics.record("jsversion", strVersion);
    }
}
