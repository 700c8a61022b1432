package com.quararex.mobilelogin;

/** Whether the last login succeeded. */
public class LoginState {
	static boolean loggedIn;

	public static void reset() {
		loggedIn = false;
	}

	public static void setLoggedIn(boolean value) {
		loggedIn = value;
	}
}
