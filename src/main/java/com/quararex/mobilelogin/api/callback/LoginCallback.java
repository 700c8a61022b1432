package com.quararex.mobilelogin.api.callback;

/** Told on the main thread how a MobileLoginTask ended; loginType carries the sign-in session when code is 0. */
public interface LoginCallback {
	void onResult(int code, int subCode, String message, String detail, String loginType, boolean smsPhase);
}
