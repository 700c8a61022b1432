package com.quararex.mobilelogin;

/** An app that intercepts SMS. */
public class InterceptApp {
	final String appPackage;
	final String appName;
	final String appVersion;

	public InterceptApp(String appPackage, String appName, String appVersion) {
		this.appPackage = appPackage;
		this.appName = appName;
		this.appVersion = appVersion;
	}
}
