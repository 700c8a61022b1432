/*
 * Keeps three kinds of record across runs, each in its own preferences file: apps and download
 * tasks keyed by app id, and cache entries keyed by their key. Each record is flattened by
 * reflection: put writes every public non-static field into one JSON string, and read fills a new
 * object from that string field by field. RecommendCache calls loadApps and loadTasks when it
 * resets, to rebuild its lists. saveProgress goes the other way: it finds the in-memory task
 * through RecommendCache and then writes it.
 */
package com.quararex.recommend.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.quararex.recommend.model.AppInfo;
import com.quararex.recommend.model.AppInfoList;
import com.quararex.recommend.model.CacheEntry;
import com.quararex.recommend.model.DownloadTask;
import com.quararex.recommend.model.DownloadTaskList;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/** Keeps apps, downloads and the page's values across runs: one preferences file each, one JSON object per entry. */
public class LocalAppStore {
	final SharedPreferences apps;
	final SharedPreferences tasks;
	final SharedPreferences entries;

	public LocalAppStore(Context context) {
		// Mode 0 is Context.MODE_PRIVATE.
		apps = context.getSharedPreferences("recommend_apps", 0);
		tasks = context.getSharedPreferences("recommend_tasks", 0);
		entries = context.getSharedPreferences("recommend_data", 0);
	}

	public List<String> getAppIds() {
		// This is a new list of the keys, so callers can change it without touching the
		// preferences.
		return new ArrayList<String>(apps.getAll().keySet());
	}

	public void removeById(String appId) {
		apps.edit().remove(appId).commit();
	}

	public void save(AppInfo info) {
		put(apps, info.appId, info);
	}

	public void delete(AppInfo info) {
		removeById(info.appId);
	}

	public CacheEntry getCacheEntry(String key) {
		// Returns null for a key that was never saved, because read gives null for null text.
		return (CacheEntry) read(entries.getString(key, null), new CacheEntry());
	}

	public void saveCacheEntry(CacheEntry entry) {
		put(entries, entry.key, entry);
	}

	public void saveDownloadTask(DownloadTask task) {
		put(tasks, task.appId, task);
	}

	public void saveCompletedTask(DownloadTask task) {
		saveDownloadTask(task);
	}

	/**
	 * Only a task already in RecommendCache's list is updated; for an unknown appId nothing is
	 * written.
	 */
	public void saveProgress(String appId, long bytes) {
		DownloadTask task = RecommendCache.getInstance().findDownloadTask(appId);
		if (task != null) {
			task.downloadedBytes = bytes;
			saveDownloadTask(task);
		}
	}

	AppInfoList loadApps() {
		AppInfoList list = new AppInfoList();
		// Each value is a string because put only writes strings, so the cast holds; the order
		// comes from the map, not from insertion.
		for (Object value : apps.getAll().values()) {
			list.add((AppInfo) read((String) value, new AppInfo()));
		}
		return list;
	}

	DownloadTaskList loadTasks() {
		DownloadTaskList list = new DownloadTaskList();
		for (Object value : tasks.getAll().values()) {
			list.add((DownloadTask) read((String) value, new DownloadTask()));
		}
		return list;
	}

	/** Writes the public fields of object as JSON under key. */
	static void put(SharedPreferences prefs, String key, Object object) {
		JSONObject json = new JSONObject();
		try {
			for (Field field : object.getClass().getFields()) {
				// Static fields are skipped so that constants are not copied into every record.
				if (!Modifier.isStatic(field.getModifiers())) {
					json.put(field.getName(), field.get(object));
				}
			}
		} catch (Exception e) {
			Log.d("Rmd2.1h fix2", "store: " + e);
		}
		prefs.edit().putString(key, json.toString()).commit();
	}

	/** Fills the public fields of object from put's JSON; null for no text. */
	static Object read(String text, Object object) {
		if (text == null) {
			return null;
		}
		try {
			JSONObject json = new JSONObject(text);
			for (Field field : object.getClass().getFields()) {
				String name = field.getName();
				Class<?> type = field.getType();
				// A key missing from the JSON leaves the field at the value the new object was
				// created with, so records written before a field existed still load.
				if (!json.has(name) || Modifier.isStatic(field.getModifiers())) {
					continue;
				} else if (type == int.class) {
					field.setInt(object, json.getInt(name));
				} else if (type == long.class) {
					field.setLong(object, json.getLong(name));
				} else if (type == boolean.class) {
					field.setBoolean(object, json.getBoolean(name));
				} else {
					// Any field that is not int, long or boolean is taken to be a String; a field
					// of another type makes set throw, which ends the loop.
					field.set(object, json.getString(name));
				}
			}
		} catch (Exception e) {
			Log.d("Rmd2.1h fix2", "store: " + e);
		}
		return object;
	}
}
