package com.quararex.mobilelogin;

/** An answer of the sign-in service: its result code, message and detail. */
public class ApiResult {
	public final int code;
	public final String message;
	public final String detail;

	ApiResult(int code, String message, String detail) {
		this.code = code;
		this.message = message;
		this.detail = detail;
	}
}
