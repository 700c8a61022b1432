package com.mirovik.sns;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class OAuthPageClient extends WebViewClient {
	final QWeiboProvider provider;
	
	OAuthPageClient(QWeiboProvider qWeiboProvider) {
		this.provider = qWeiboProvider;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		provider.listener.onPageFinished(url);
		super.onPageFinished(view, url);
	}

	/**
	 * Only URLs starting with the callback prefix reach the listener; the match is case-sensitive.
	 */
	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		if (url.startsWith(provider.getCallbackPrefix())) {
			provider.listener.onPageStarted(url);
		}
		
		super.onPageStarted(view, url, favicon);
	}
}
