/*
 * Keeps the application context in a static field at startup so static helpers can reach it and
 * its private preference store.
 */
package com.mirovik.video;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

public class VKuApplication extends Application {

	private static Context appContext;

	
	public static Context getAppContext() {
		return appContext;
	}

	/**
	 * Works only after onCreate has set appContext.
	 */
	public static SharedPreferences getJsonDataCache() {
		return appContext.getSharedPreferences("json_data_cache.xml", MODE_PRIVATE);
	}
	
	@Override
	public void onCreate() {
		appContext = getApplicationContext();
		super.onCreate();
	}
}
