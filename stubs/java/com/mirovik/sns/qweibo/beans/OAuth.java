/*
 * Stand-in for the Tencent Weibo SDK's OAuth 1.0a state: consumer, callback, the current token and
 * secret, the verifier, and the status of the last step (0 ok, 1 request token failed, 2 access
 * token failed).
 */
package com.mirovik.sns.qweibo.beans;

public class OAuth {
	String callbackUrl;
	String consumerKey;
	String consumerSecret;
	String oauthToken;
	String oauthTokenSecret;
	String oauthVerifier;
	int status;

	public OAuth(String callbackUrl) {
		this.callbackUrl = callbackUrl;
	}

	public void setConsumerKey(String key) {
		consumerKey = key;
	}

	public void setConsumerSecret(String secret) {
		consumerSecret = secret;
	}

	public void setOauthToken(String token) {
		oauthToken = token;
	}

	public void setOauthVerifier(String verifier) {
		oauthVerifier = verifier;
	}

	public String getOauthToken() {
		return oauthToken;
	}

	public String getOauthTokenSecret() {
		return oauthTokenSecret;
	}

	public int getStatus() {
		return status;
	}

	public String getConsumerKey() {
		return consumerKey;
	}

	public String getOauthVerifier() {
		return oauthVerifier;
	}

	public void setOauthTokenSecret(String secret) {
		oauthTokenSecret = secret;
	}

	public void setStatus(int s) {
		status = s;
	}
}
