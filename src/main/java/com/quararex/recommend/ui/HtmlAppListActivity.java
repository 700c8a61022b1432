package com.quararex.recommend.ui;

import android.os.Bundle;

import com.quararex.recommend.RecommendManager;
import com.quararex.recommend.cache.RecommendCache;
import com.quararex.recommend.model.AppInfoList;

/** The store's app list page; it loads the list through AppSDK.getListData. */
public class HtmlAppListActivity extends HtmlBaseActivity {
	static final String PAGE_URL = "http://r.appstore.example/html/list.html";
	private static HtmlAppListActivity instance;

	public static HtmlAppListActivity getInstance() {
		return instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		webView.loadUrl(PAGE_URL);
	}

	@Override
	protected void onDestroy() {
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	/** The page shows its list: tell it each app's state. */
	public void onListLoaded() {
		AppInfoList list = RecommendCache.getInstance().getAppList();
		for (int i = 0; i < list.size(); i++) {
			RecommendManager.reportAppStatus(list.get(i));
		}
	}
}
