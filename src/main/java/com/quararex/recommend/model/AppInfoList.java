/*
 * A list of AppInfo guarded by its own lock, with lookups by appId that return the first match in
 * insertion order, or null.
 */
package com.quararex.recommend.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class AppInfoList {
	final ArrayList<AppInfo> items = new ArrayList<AppInfo>();

	public synchronized void add(AppInfo info) {
		items.add(info);
	}

	/** Adds info in place of an entry with the same appId. */
	public synchronized void addAppInfo(AppInfo info) {
		// The replaced entry's position is lost: info always goes to the end of the list.
		items.remove(getAppInfo(info.appId));
		items.add(info);
	}

	public synchronized AppInfo getAppInfo(String appId) {
		for (AppInfo info : items) {
			if (TextUtils.equals(info.appId, appId)) {
				return info;
			}
		}
		return null;
	}

	public synchronized void remove(AppInfo info) {
		items.remove(info);
	}

	public synchronized int size() {
		return items.size();
	}

	public synchronized AppInfo get(int index) {
		return items.get(index);
	}

	/**
	 * This is the live backing list, returned outside the lock, so a caller iterating it must
	 * synchronize on this object itself.
	 */
	public List<AppInfo> getItems() {
		return items;
	}
}
