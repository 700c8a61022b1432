package com.quararex.recommend.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quararex.recommend.cache.RecommendCache;
import com.quararex.recommend.core.api.RecommendCallback;
import com.quararex.recommend.js.AppSDK;

import java.util.Map;

/** A store page in a WebView, with AppSDK as its "AppSDK" bridge. */
public class HtmlBaseActivity extends Activity implements RecommendCallback {
	static final String STORE_HOST = "r.appstore.example";
	protected WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		// Only the store's own pages open here, beside the bridge; a link to another site goes to the browser.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (STORE_HOST.equals(Uri.parse(url).getHost()))
					return false;
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				return true;
			}
		});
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
