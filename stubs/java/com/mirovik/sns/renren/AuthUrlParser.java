/*
 * Stand-in for the Renren SDK's parser of the pages the login WebView opens: 1 = the redirect with
 * an access token (kept in Renren and handed to the callback), 2 = a page of the authorization
 * server to load, 0 = anything else (an error redirect or a foreign page).
 */
package com.mirovik.sns.renren;

import android.os.Bundle;

import com.mirovik.sns.renren.view.ResponseCodeParser;
import com.mirovik.sns.renren.view.ViewCallback;
import com.mirovik.sns.sina.sdk.android.auth.UrlParser;

class AuthUrlParser implements ResponseCodeParser {
	final Renren renren;
	final ViewCallback callback;
	final String redirectUrl;

	AuthUrlParser(Renren renren, ViewCallback callback, String redirectUrl) {
		this.renren = renren;
		this.callback = callback;
		this.redirectUrl = redirectUrl;
	}

	@Override
	public int parseResult(String url) {
		if (url.startsWith(redirectUrl)) {
			Bundle values = UrlParser.parseUrl(url);
			String token = values.getString("access_token");
			if (token == null || values.getString("error") != null) {
				return 0;
			}
			renren.saveToken(token);
			callback.restoreState(values);
			return 1;
		}
		return url.startsWith("http://graph.renren.com/") ? 2 : 0;
	}
}
