/*
 * Builds the query Bundle for store requests in layers: the base app id, channel and SDK version,
 * then device details, then one app's identity.
 */
package com.quararex.recommend.support;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import com.quararex.recommend.cache.RecommendCache;
import com.quararex.recommend.model.AppInfo;
import com.quararex.recommend.model.net.NetworkUtil;

/** The query parameters of the store requests; no value is null. */
public class BundleFactory {
	public static Bundle createBaseBundle() {
		RecommendCache cache = RecommendCache.getInstance();
		Bundle bundle = new Bundle();
		// String.valueOf turns a missing value into the text "null" rather than a null entry.
		bundle.putString("appid", String.valueOf(cache.getAppId()));
		bundle.putString("channel", String.valueOf(cache.channel));
		bundle.putString("sdkver", "2.1");
		return bundle;
	}

	/** The base parameters with the device's. */
	public static Bundle createBundle(Context context) {
		Bundle bundle = createBaseBundle();
		bundle.putString("model", String.valueOf(Build.MODEL));
		bundle.putString("os", String.valueOf(Build.VERSION.SDK_INT));
		bundle.putString("pkg", context.getPackageName());
		// An offline device sends net as an empty string.
		bundle.putString("net", NetworkUtil.getCurrentNetworkType());
		return bundle;
	}

	/** The parameters that name info's app, with the device's when withDevice. */
	public static Bundle createAppBundle(AppInfo info, boolean withDevice) {
		Context context = RecommendCache.getInstance().getContext();
		// Both branches carry the base keys, so the app keys are added on top of either set.
		Bundle bundle = withDevice ? createBundle(context) : createBaseBundle();
		bundle.putString("dappid", String.valueOf(info.appId));
		bundle.putString("pkgname", String.valueOf(info.packageName));
		bundle.putString("versioncode", String.valueOf(info.versionCode));
		return bundle;
	}
}
