package com.mirovik.sns;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mirovik.video.TextPair;

/**
 * buildAuthUrl may return null when no URL can be built; parseResult turns the callback URL into a
 * TextPair, empty on failure.
 */
public abstract class AuthProvider {
	protected PageCallback listener;
	protected Context context;

	public AuthProvider(Context context, PageCallback listener) {
		this.context = context;
		this.listener = listener;
	}

	public abstract TextPair parseResult(String url);

	public abstract String buildAuthUrl();

	public void configureWebView(WebView v) {
	}

	public abstract WebViewClient createWebViewClient();
}
