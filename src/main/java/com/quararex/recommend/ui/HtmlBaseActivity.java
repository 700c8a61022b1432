package com.quararex.recommend.ui;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quararex.recommend.cache.RecommendCache;
import com.quararex.recommend.core.api.RecommendCallback;
import com.quararex.recommend.js.AppSDK;

import java.util.Map;

/** A store page in a WebView, with AppSDK as its "AppSDK" bridge. */
public class HtmlBaseActivity extends Activity implements RecommendCallback {
	protected WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		webView.addJavascriptInterface(new AppSDK(this), "AppSDK");
		setContentView(webView);
	}

	public WebView getWebView() {
		return webView;
	}

	/** The page has set up WebJS: app states may be pushed to it. */
	public void onPageReady() {
		RecommendCache.getInstance().webReady = true;
	}

	/** The page shows the tasks' outcomes through the states RecommendManager pushes. */
	public void onResult(int taskType, Map result) {
	}
}
