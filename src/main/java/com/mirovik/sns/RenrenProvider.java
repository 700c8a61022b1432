package com.mirovik.sns;

import android.app.Activity;
import android.webkit.WebViewClient;

import com.mirovik.sns.renren.Renren;
import com.mirovik.video.TextPair;

public class RenrenProvider extends AuthProvider {
	Activity activity;
	Renren renren;
	
	public RenrenProvider(Activity activity, PageCallback listener) {
		super(activity.getBaseContext(), listener);
		this.activity = activity;
	}

	/**
	 * Ignores url; reads from the Renren instance built in buildAuthUrl and leaves secondary
	 * unset.
	 */
	@Override
	public TextPair parseResult(String url) {
		TextPair result = new TextPair();		
		result.primary = renren.c();
		return result;
	}

	@Override
	public String buildAuthUrl() {
		renren = new Renren("YOUR_API_KEY",
				"YOUR_SECRET_KEY", "YOUR_APP_ID", context);

		renren.a(context);
		String url = renren.a(activity, new LoginListener(this));
		// no authorization URL on the first try: reset and ask again
		if (url == null || url.length() == 0) {
			renren.b(context);
			url = renren.a(activity, new LoginFallbackListener(this));
		}

		// The retry's result is returned as is, so it may still be null or empty.
		return url;
	}

	@Override
	public WebViewClient createWebViewClient() {
		return new RenrenPageClient(this);
	}
}
