package com.mirovik.sns;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebViewClient;

import com.mirovik.sns.sina.sdk.android.auth.Authorizer;
import com.mirovik.sns.sina.sdk.android.auth.UrlParser;
import com.mirovik.video.TextPair;

public class WeiboProvider extends AuthProvider {
	Activity activity;
	
	public WeiboProvider(Activity activity, PageCallback listener) {
		super(activity, listener);
		this.activity = activity;
	}

	@Override
	public TextPair parseResult(String url) {
		Bundle values = UrlParser.parseUrl(url);

		String error = values.getString("error");
		String errorCode = values.getString("error_code");

		TextPair result = new TextPair();
		
		// Any error or error_code leaves the pair empty; secondary is never set.
		if (error == null && errorCode == null) {
			result.primary = values.getString("access_token");
		}
		
		return result;
	}

	@Override
	public String buildAuthUrl() {
		// The shared Authorizer is reconfigured on every call.
		Authorizer authorizer = Authorizer.getInstance();
		authorizer.setupConsumer("YOUR_APP_KEY", "YOUR_APP_SECRET");
		authorizer.setRedirectUrl("http://");
		return authorizer.authorize(activity, new WeiboAuthCallback(this));
	}

	@Override
	public WebViewClient createWebViewClient() {
		return new AccessTokenPageClient(this);
	}

	/**
	 * Matched with contains, as the token arrives after the fragment marker.
	 */
	protected String getCallbackPrefix() {
		return "#access_token";
	}
}
