/*
 * Stand-in for the Renren SDK's entry class (its obfuscated member names kept): a(Context) restores
 * the saved access token, a(Activity, ViewCallback) gives the OAuth2 authorize URL (implicit grant,
 * redirect to login_success.html), b(Context) forgets the token, c() is the token. The token comes
 * from the redirect URL through ParserFactory's parser.
 */
package com.mirovik.sns.renren;

import android.app.Activity;
import android.content.Context;

import com.mirovik.sns.renren.view.ViewCallback;

public class Renren {
	static final String REDIRECT_URL = "http://graph.renren.com/oauth/login_success.html";
	final String apiKey;
	final Context context;
	String accessToken;

	public Renren(String apiKey, String secret, String appId, Context context) {
		this.apiKey = apiKey;
		this.context = context;
	}

	public void a(Context ctx) {
		accessToken = ctx.getSharedPreferences("renren_sdk", 0).getString("access_token", null);
	}

	public String a(Activity activity, ViewCallback callback) {
		return "http://graph.renren.com/oauth/authorize?client_id=" + apiKey + "&redirect_uri="
				+ REDIRECT_URL + "&response_type=token&display=touch";
	}

	public void b(Context ctx) {
		accessToken = null;
		ctx.getSharedPreferences("renren_sdk", 0).edit().clear().commit();
	}

	public String c() {
		return accessToken;
	}

	void saveToken(String token) {
		accessToken = token;
		context.getSharedPreferences("renren_sdk", 0).edit().putString("access_token", token).commit();
	}
}
