/*
 * Opens one app's store detail page. onCreate titles the screen with the appname extra and loads
 * the page with appid and from as query parameters; the static instance points at the latest page
 * created.
 */
package com.quararex.recommend.ui;

import android.net.Uri;
import android.os.Bundle;

/** The store's page of one app (extras appid, appname, from); it loads the detail through AppSDK.getDetailData. */
public class HtmlAppDetailActivity extends HtmlBaseActivity {
	static final String PAGE_URL = "http://r.appstore.example/html/detail.html";
	private static HtmlAppDetailActivity instance;

	public static HtmlAppDetailActivity getInstance() {
		return instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setTitle(getIntent().getStringExtra("appname"));
		webView.loadUrl(PAGE_URL + "?appid=" + Uri.encode(getIntent().getStringExtra("appid"))
				+ "&from=" + Uri.encode(getIntent().getStringExtra("from")));
	}

	@Override
	protected void onDestroy() {
		// The check keeps an older page's destroy from clearing a newer page's reference.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}
}
