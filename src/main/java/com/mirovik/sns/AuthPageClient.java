package com.mirovik.sns;

import android.net.http.SslError;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class AuthPageClient extends WebViewClient {
	final TblogProvider provider;
    
	AuthPageClient(TblogProvider tblogProvider) {
		provider = tblogProvider;
	}

    @Override
	public void onPageFinished(WebView view, String url) {
		provider.listener.onPageFinished(url);

		// Reaching the callback clears session cookies, then signals completion through
		// onPageStarted.
		if (url.contains(provider.getCallbackPrefix())) {
			CookieManager.getInstance().removeSessionCookie();
			provider.listener.onPageStarted(url);
		}

		super.onPageFinished(view, url);
	}

/**
 * Returning true stops the WebView from following any link or redirect it is asked about.
 */
@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		return true;
	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler,
			SslError error) {
		handler.cancel(); //证书有误时中止加载
	}
}
