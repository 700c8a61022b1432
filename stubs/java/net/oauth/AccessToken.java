/*
 * Stand-in for the NetEase Weibo SDK's OAuth access token.
 */
package net.oauth;

public class AccessToken {
	final String token;
	final String tokenSecret;

	public AccessToken(String token, String tokenSecret) {
		this.token = token;
		this.tokenSecret = tokenSecret;
	}

	public String getToken() {
		return token;
	}

	public String getTokenSecret() {
		return tokenSecret;
	}
}
