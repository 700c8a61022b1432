/*
 * Stand-in for the Renren SDK's authorization URL parser factory.
 */
package com.mirovik.sns.renren;

import com.mirovik.sns.renren.view.ResponseCodeParser;
import com.mirovik.sns.renren.view.ViewCallback;

public class ParserFactory {
	public static ResponseCodeParser create(Renren renren, ViewCallback callback, String redirectUrl) {
		return new AuthUrlParser(renren, callback, redirectUrl);
	}
}
