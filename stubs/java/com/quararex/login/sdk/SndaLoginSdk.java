/*
 * Stand-in for the carrier sign-in SDK's fast login: reuses the session of an earlier phone
 * sign-in (a_2), else answers -10801101 so that the app asks for the phone number.
 */
package com.quararex.login.sdk;

import android.content.Context;

import com.quararex.a.a.a_2;
import com.quararex.account.AccountInfo;
import com.quararex.sdk.login.callback.LoginCallback;

public class SndaLoginSdk {
	public static boolean isLoggedIn(Context context) {
		return AccountInfo.getInstance().getSessionId() != null;
	}

	public static void loginWithCallback(LoginCallback callback, Context context, String extra) {
		String session = AccountInfo.getInstance().getSessionId();
		int code = session != null ? 0 : -10801101;
		callback.onLoginResult(code, a_2.a(code), session);
	}
}
