/*
 * Stand-in for the carrier sign-in SDK's status texts.
 */
package com.quararex.sdk.login;

import com.quararex.a.a.a_2;

public class OpenApi {
	public static String loginStat(int code) {
		return a_2.a(code);
	}
}
