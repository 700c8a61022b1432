/*
 * Stand-in for the Tencent Weibo SDK's OAuth 1.0a client. It plays the token endpoints: a request
 * token for a configured consumer, then an access token for a request token it issued once the
 * user's verifier is there.
 */
package com.mirovik.sns.qweibo.api;

import com.mirovik.sns.qweibo.beans.OAuth;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class OAuthClient {
	private static final Map<String, String> requestTokens = new HashMap<String, String>();

	public OAuth requestToken(OAuth oauth) throws Exception {
		if (oauth.getConsumerKey() == null || oauth.getConsumerKey().length() == 0) {
			oauth.setStatus(1);
			return oauth;
		}
		oauth.setOauthToken(newToken());
		oauth.setOauthTokenSecret(newToken());
		synchronized (requestTokens) {
			requestTokens.put(oauth.getOauthToken(), oauth.getOauthTokenSecret());
		}
		oauth.setStatus(0);
		return oauth;
	}

	public OAuth accessToken(OAuth oauth) throws Exception {
		String secret;
		synchronized (requestTokens) {
			secret = requestTokens.remove(oauth.getOauthToken());
		}
		if (secret == null || oauth.getOauthVerifier() == null || oauth.getOauthVerifier().length() == 0) {
			oauth.setStatus(2);
			return oauth;
		}
		oauth.setOauthToken(newToken());
		oauth.setOauthTokenSecret(newToken());
		oauth.setStatus(0);
		return oauth;
	}

	private static String newToken() {
		return UUID.randomUUID().toString().replace("-", "");
	}
}
