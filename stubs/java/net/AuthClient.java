/*
 * Stand-in for the NetEase Weibo SDK's OAuth 1.0 client. It plays the token endpoints: a request
 * token for the consumer named by the tblog4j.oauth.consumerKey/consumerSecret properties, then an
 * access token for the request token this client issued.
 */
package net;

import net.oauth.AccessToken;
import net.oauth.RequestToken;

import java.util.UUID;

public class AuthClient {
	private RequestToken issued;

	public RequestToken getRequestToken() throws AuthException {
		String key = System.getProperty("tblog4j.oauth.consumerKey");
		if (key == null || key.length() == 0 || System.getProperty("tblog4j.oauth.consumerSecret") == null) {
			throw new AuthException("no consumer key or secret");
		}
		String token = newToken();
		issued = new RequestToken(token, newToken(),
				"http://api.t.163.com/oauth/authenticate?oauth_token=" + token);
		return issued;
	}

	public AccessToken getAccessToken(RequestToken requestToken) throws AuthException {
		if (requestToken == null || requestToken != issued) {
			throw new AuthException("unknown request token");
		}
		issued = null;
		return new AccessToken(newToken(), newToken());
	}

	private static String newToken() {
		return UUID.randomUUID().toString().replace("-", "");
	}
}
