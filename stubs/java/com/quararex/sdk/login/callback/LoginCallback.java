/*
 * Stand-in for the carrier sign-in SDK's login result callback.
 */
package com.quararex.sdk.login.callback;

public interface LoginCallback {
	void onLoginResult(int code, String message, String sessionId);
}
