/*
 * Stand-in for the Sina Weibo SDK's URL helper: the query and fragment parameters of a URL in one
 * Bundle.
 */
package com.mirovik.sns.sina.sdk.android.auth;

import android.os.Bundle;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

public class UrlParser {
	public static Bundle parseUrl(String url) {
		Bundle values = new Bundle();
		int start = url.indexOf('?') >= 0 ? url.indexOf('?') : url.indexOf('#');
		if (start < 0) {
			return values;
		}
		for (String pair : url.substring(start + 1).split("[&#?]")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				values.putString(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return values;
	}
}
