/*
 * Stand-in for the carrier sign-in SDK's account: the phone number and session id of the current
 * sign-in (kept in memory).
 */
package com.quararex.account;

public class AccountInfo {
	private static final AccountInfo instance = new AccountInfo();
	private String phoneNumber;
	private String sessionId;

	public static AccountInfo getInstance() {
		return instance;
	}

	public synchronized String getPhoneNumber() {
		return phoneNumber;
	}

	public synchronized String getSessionId() {
		return sessionId;
	}

	public synchronized void signIn(String phone, String session) {
		phoneNumber = phone;
		sessionId = session;
	}
}
