package com.mirovik.sns;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mirovik.sns.renren.ParserFactory;
import com.mirovik.sns.renren.view.ResponseCodeParser;
import com.mirovik.sns.renren.view.ViewCallback;

class RenrenPageClient extends WebViewClient {
	final RenrenProvider provider;
	
	RenrenPageClient(RenrenProvider renrenProvider) {
		provider = renrenProvider;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		provider.listener.onPageFinished(url);
		super.onPageFinished(view, url);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		ViewCallback callback = new RenrenLoginCallback(this, url);
		ResponseCodeParser responseCodeParser = ParserFactory.create(provider.renren, callback,
				"http://graph.renren.com/oauth/login_success.html");

		// Any URL not matched below is blocked, since true keeps the WebView from loading it.
		boolean ret = true;
		// A denial closes the login activity before the URL is parsed.
		if (url.contains("login_denied")) {
			provider.activity.finish();
		} else {
			// 1: login finished, 2: let the WebView load the page itself
			switch (responseCodeParser.parseResult(url)) {
			case 1:
			    provider.listener.onPageStarted(url);
				break;
			case 2:
				ret = false;
				break;
			}
		}
		
		return ret;
	}

	/**
	 * Any certificate error aborts the load instead of proceeding.
	 */
	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler,
			SslError error) {
		handler.cancel();
	}
}
