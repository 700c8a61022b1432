package com.mirovik.sns;

import android.content.Context;
import android.net.Uri;
import android.webkit.WebViewClient;

import com.mirovik.sns.qweibo.api.OAuthClient;
import com.mirovik.sns.qweibo.beans.OAuth;
import com.mirovik.video.TextPair;

public class QWeiboProvider extends AuthProvider {
	private OAuth oauth;
	private OAuthClient oauthClient;
	
	public QWeiboProvider(Context context, PageCallback listener) {
		super(context, listener);
	}
	
	/**
	 * Needs buildAuthUrl first for oauth and oauthClient. Absent query parameters become null.
	 */
	@Override
	public TextPair parseResult(String url) {
		TextPair result = new TextPair();

		Uri uri = Uri.parse(url);
   	 	String oauth_verifier_get = uri.getQueryParameter("oauth_verifier");
   	 	String oauth_token_get = uri.getQueryParameter("oauth_token");

   	 	oauth.setOauthVerifier(oauth_verifier_get);
		oauth.setOauthToken(oauth_token_get);
	
		try {
			oauth = oauthClient.accessToken(oauth);

		} catch (Exception e) {
			e.printStackTrace();
			return result;
		}
		// Status 2 leaves the result empty; any other status fills token and secret.
		if (oauth.getStatus() == 2)
			System.out.println("Get Access Token failed!");
		else {
			result.primary = oauth.getOauthToken();
			result.secondary = oauth.getOauthTokenSecret();
		}
		return result;
	}

	@Override
	public String buildAuthUrl() {
		// This callback URL must stay in step with getCallbackPrefix, which OAuthPageClient
		// matches with startsWith.
		oauth = new OAuth("QWeibo4android://OAuthActivity");
		
		// 设置应用的信息
		oauth.setConsumerKey("YOUR_APP_KEY");
		oauth.setConsumerSecret("YOUR_APP_SECRET");
		oauthClient = new OAuthClient();
		String oauth_token = null;
		try {
			oauth = oauthClient.requestToken(oauth);
		} catch (Exception e1) {
			e1.printStackTrace();
			return null;
		}
		if (oauth.getStatus() == 1) {
			System.out.println("Get Request Token failed!");
			return null;
		} else {
			oauth_token = oauth.getOauthToken();
		}
		return "http://open.t.qq.com/cgi-bin/authorize?oauth_token="+ oauth_token;		
	}

	@Override
	public WebViewClient createWebViewClient() {
		return new OAuthPageClient(this);
	}
	
	protected String getCallbackPrefix() {
		return "QWeibo4android://OAuthActivity?oauth_token";
	}
}
