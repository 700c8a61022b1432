package com.quararex.recommend.model;

import android.content.Context;

import com.quararex.recommend.RecommendManager;

/** One app of the store's catalogue, as the list and detail answers give it; status is RecommendManager's install state. */
public class AppInfo {
	public String appId;
	public String appName;
	public String description;
	public String author;
	public int sortNo;
	public String packageName;
	public int versionCode;
	public String versionName;
	public String iconPath;
	public String picturePath;
	public String downloadPath;
	public int downloadCount;
	public String size;
	public String language;
	public long createTime;
	public boolean fromList;
	public boolean visible;
	public boolean unread;
	public boolean cached;
	public int status = 3;

	public void refreshStatus(Context context) {
		status = RecommendManager.getInstallState(context, packageName, versionCode);
	}

	public void bindContext(Context context) {
		refreshStatus(context);
	}
}
