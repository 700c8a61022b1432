/*
 * Stand-in for the Sina Weibo SDK's OAuth2 authorizer. It plays the authorization server of an
 * implicit grant: authorize issues an access token for the configured consumer and returns the
 * redirect URL carrying it (#access_token=...&expires_in=...), or an error when no consumer is set.
 */
package com.mirovik.sns.sina.sdk.android.auth;

import android.app.Activity;

import java.util.UUID;

public class Authorizer {
	private static final Authorizer instance = new Authorizer();
	private String consumerKey;
	private String redirectUrl;

	public static Authorizer getInstance() {
		return instance;
	}

	public void setupConsumer(String key, String secret) {
		consumerKey = key;
	}

	public void setRedirectUrl(String url) {
		redirectUrl = url;
	}

	public String authorize(Activity activity, AuthListener listener) {
		if (consumerKey == null || consumerKey.length() == 0) {
			return redirectUrl + "?error=invalid_client&error_code=21301";
		}
		String token = "2.00" + UUID.randomUUID().toString().replace("-", "");
		return redirectUrl + "#access_token=" + token + "&expires_in=86400&remind_in=86400";
	}
}
