package com.quararex.mobilelogin;

/** A stored login: its session and the SMS content it was confirmed with. */
public class LoginInfo {
	private final String session;
	private final String smsContent;

	LoginInfo(String session, String smsContent) {
		this.session = session;
		this.smsContent = smsContent;
	}

	public String getSession() {
		return session;
	}

	public String getSmsContent() {
		return smsContent;
	}
}
