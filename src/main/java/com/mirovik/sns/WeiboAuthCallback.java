package com.mirovik.sns;

import com.mirovik.sns.sina.sdk.android.auth.AuthListener;

/**
 * Passed to Authorizer.authorize; declares no methods and only keeps the provider.
 */
class WeiboAuthCallback implements AuthListener {
	final WeiboProvider provider;

	WeiboAuthCallback(WeiboProvider weiboProvider) {
		provider = weiboProvider;
	}
}
