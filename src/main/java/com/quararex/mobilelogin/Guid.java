package com.quararex.mobilelogin;

/** The device id the sign-in service hands out, with the DES key of its messages. */
public class Guid {
	final String guid;
	private final String key;

	public Guid(String guid, String key) {
		this.guid = guid;
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
