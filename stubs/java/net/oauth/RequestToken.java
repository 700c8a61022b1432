/*
 * Stand-in for the NetEase Weibo SDK's OAuth request token and the page that authorizes it.
 */
package net.oauth;

public class RequestToken {
	final String token;
	final String tokenSecret;
	final String authorizationUrl;

	public RequestToken(String token, String tokenSecret, String authorizationUrl) {
		this.token = token;
		this.tokenSecret = tokenSecret;
		this.authorizationUrl = authorizationUrl;
	}

	public String getAuthorizationUrl() {
		return authorizationUrl;
	}
}
