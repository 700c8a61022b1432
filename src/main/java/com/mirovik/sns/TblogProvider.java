package com.mirovik.sns;

import net.AuthClient;
import net.AuthException;
import net.oauth.AccessToken;
import net.oauth.RequestToken;

import android.app.Activity;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mirovik.video.TextPair;

/**
 * Keeps the Activity so an auth failure can close it.
 */
public class TblogProvider extends AuthProvider {
	private Activity activity;

	private AuthClient client;
	RequestToken token;
	
	public TblogProvider(Activity activity, PageCallback listener) {
		super(activity.getBaseContext(), listener);
		this.activity = activity;
	}


	/**
	 * Ignores url and trades the stored request token, so buildAuthUrl must run first. On failure
	 * returns an empty pair.
	 */
	@Override
	public TextPair parseResult(String url) {
		TextPair result = new TextPair();

		AccessToken resp = null;
		try {
			resp = client.getAccessToken(token);
		} catch (AuthException e) {
			e.printStackTrace();
			activity.finish();
		}

		if (resp != null) {
			result.primary = resp.getToken();
			result.secondary = resp.getTokenSecret();
		}
		
		return result;
	}

	@Override
	public String buildAuthUrl() {
		System.setProperty("tblog4j.oauth.consumerKey", "YOUR_CONSUMER_KEY");
		System.setProperty("tblog4j.oauth.consumerSecret",
				"YOUR_CONSUMER_SECRET");
		System.setProperty("tblog4j.debug", "true");

		client = new AuthClient();
		
		try {
			token = client.getRequestToken();
		} catch (AuthException e) {
			e.printStackTrace();
			activity.finish();
		}
		
		// Null means no request token has been obtained.
		return token == null ? null : token.getAuthorizationUrl() + "&client_type=mobile";
	}

	@Override
	public void configureWebView(WebView view) {
		WebSettings settings = view.getSettings();
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);
		settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
	}

	@Override
	public WebViewClient createWebViewClient() {
		return new AuthPageClient(this);
	}

	/**
	 * Matched with contains, so any URL holding this text counts as the callback.
	 */
	protected String getCallbackPrefix() {
		return "authorize=1";
	}
}
