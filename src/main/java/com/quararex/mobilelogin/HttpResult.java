package com.quararex.mobilelogin;

import java.net.HttpURLConnection;

/** The status and body of an HTTP request; status -1 when no answer came. */
public class HttpResult {
	private final int status;
	private final String body;

	HttpResult(int status, String body) {
		this.status = status;
		this.body = body;
	}

	public boolean isSuccess() {
		return status == HttpURLConnection.HTTP_OK;
	}

	public String getBody() {
		return body;
	}
}
