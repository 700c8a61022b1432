package com.quararex.mobilelogin;

/** How a request is made: its connect and read timeout in ms. */
public enum RequestMode {
	DEFAULT(15000);

	final int timeout;

	RequestMode(int timeout) {
		this.timeout = timeout;
	}
}
