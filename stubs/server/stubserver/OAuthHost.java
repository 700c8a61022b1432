/*
 * Part of the stand-in server (see StubServer): a plain stand-in for the authorization pages of the sign-in
 * services that BindSNS opens (graph.renren.com, open.t.qq.com, api.t.163.com). Each page authorizes at once
 * and redirects to the address the app's page client waits for: Renren's redirect_uri with an access token in
 * the fragment, Tencent's callback with the request token and a verifier, NetEase's page marked authorize=1.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;
import java.util.Map;
import java.util.UUID;

final class OAuthHost implements HttpHandler {
	static final String QWEIBO_CALLBACK = "QWeibo4android://OAuthActivity";

	public void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		Map<String, String> q = Http.query(ex);
		String location = null;
		if (path.equals("/oauth/authorize") && q.containsKey("client_id") && q.containsKey("redirect_uri")) {
			location = q.get("redirect_uri") + "#access_token=" + digest(q.get("client_id") + UUID.randomUUID())
					+ "&expires_in=86400";
		} else if (path.equals("/cgi-bin/authorize") && q.containsKey("oauth_token")) {
			location = QWEIBO_CALLBACK + "?oauth_token=" + q.get("oauth_token") + "&oauth_verifier="
					+ digest(q.get("oauth_token")).substring(0, 6);
		} else if (path.equals("/oauth/authenticate") && q.containsKey("oauth_token")) {
			location = "http://" + ex.getRequestHeaders().getFirst("Host") + "/oauth/authorized?oauth_token="
					+ q.get("oauth_token") + "&authorize=1";
		} else if (!path.equals("/oauth/login_success.html") && !path.equals("/oauth/authorized")) {
			Http.send(ex, 400, "text/plain", "not an authorization request".getBytes(StandardCharsets.UTF_8));
			return;
		}
		if (location == null) {
			Http.send(ex, 200, "text/html; charset=utf-8", "<html><body>Authorized</body></html>".getBytes(StandardCharsets.UTF_8));
			return;
		}
		ex.getResponseHeaders().set("Location", location);
		Http.send(ex, 302, "text/plain", new byte[0]);
	}

	static String digest(String text) {
		try {
			return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8)));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
