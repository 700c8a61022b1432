/*
 * Reports an operation's outcome through success, error-with-cause and completion callbacks, each
 * receiving a data object.
 */
package com.quararex.analytics.upload;

public interface ResultCallback
{
	void onComplete(Object data);

	void onError(Object data, Throwable e);

	void onSuccess(Object data);
}
