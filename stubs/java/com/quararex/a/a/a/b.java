/*
 * Stand-in for the carrier sign-in SDK's login listener (its obfuscated names kept): status code,
 * status text, the uuid of the login, and the session id on success.
 */
package com.quararex.a.a.a;

public interface b {
	void a(int code, String message, String uuid, String sessionId);
}
