package com.quararex.mobilelogin;

import android.content.Context;

import java.util.UUID;

public class SessionUtil {
	/** A new login session id. */
	public static String newSession(Context context) {
		return UUID.randomUUID().toString().replace("-", "");
	}
}
