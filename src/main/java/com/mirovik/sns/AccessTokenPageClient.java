package com.mirovik.sns;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class AccessTokenPageClient extends WebViewClient {
	final WeiboProvider provider;

	AccessTokenPageClient(WeiboProvider weiboProvider) {
		provider = weiboProvider;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		provider.listener.onPageFinished(url);

		super.onPageFinished(view, url);
	}

	@Override
	public void onPageStarted(WebView v, String url, Bitmap favicon) {
		// The callback wins when a URL also contains access_denied; a denial closes the activity
		// but super still runs.
		if (url.contains(provider.getCallbackPrefix())) {
			provider.listener.onPageStarted(url);
		} else if (url.contains("access_denied")) {
			provider.activity.finish();
		}

		super.onPageStarted(v, url, favicon);
	}
}
