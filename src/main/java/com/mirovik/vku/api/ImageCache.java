/*
 * Process-wide singleton holding a string-keyed bitmap cache, an int-keyed map of extras, and a
 * pending queue that runQueue and checkQueue pass to a TaskQueueHandler; clearDiskCache empties
 * the bitmaps in memory and on disk.
 */
package com.mirovik.vku.api;

import android.graphics.Bitmap;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Queue;

/**
 * 图片缓存类
 * 
 */
public class ImageCache {
	private WeakLruCache lruCache;
	private HashMap extras;
	private Queue pendingQueue = new LinkedList();
	public static ImageCache instance = null;

	private ImageCache() {
		lruCache = new WeakLruCache(100);
		extras = new HashMap();
	}

	/**
	 * Synchronized, so concurrent first calls create only one instance.
	 */
	public static synchronized ImageCache getInstance() {
		if (instance == null) {
			instance = new ImageCache();
		}
		return instance;
	}

	/**
	 * Throws NullPointerException if nothing is stored under key, and ClassCastException if
	 * putObject stored a non-Integer there.
	 */
	public int getInt(int key) {
		return (Integer) extras.get(key);
	}

	public Bitmap getBitmap(String key) {
		return (Bitmap) lruCache.get(key);
	}

	public void putInt(int key, int value) {
		extras.put(key, value);
	}

	public Object getObject(int key) {
		return extras.get(key);
	}

	public void putObject(int key, Object value) {
		extras.put(key, value);
	}

	public void runQueue(TaskQueueHandler q, int type) {
		// Each run hands the handler an empty queue.
		pendingQueue.clear();

		q.process(pendingQueue, type);
	}

	public void putBitmap(String key, Bitmap bitmap) {
		lruCache.put(key, bitmap);
	}

	public boolean checkQueue(TaskQueueHandler goingHandler) {
		return goingHandler.isReady(pendingQueue);
	}

	public void clearDiskCache() {
		// 清除内存里面的图片的缓存内存
		synchronized (lruCache) {
			lruCache.clear();
		}

		// 清除磁盘里面的图片缓存
		String dir = "/sdcard/.Vku/user_icon/";
		File rootFile = new File(dir);
		File[] files = rootFile.listFiles();
		if (files != null) {
			for (int i = 0; i < files.length; i++) {
				if (files[i].isFile()) {
					// Regular files are deleted except those whose names contain .nomedia;
					// subdirectories stay, and a missing directory makes listFiles return null, so
					// nothing is deleted.
					if (!files[i].getName().contains(".nomedia")) {
						files[i].delete();
					}
				}
			}
		}
	}
}
