/*
 * Stand-in for the NetEase Weibo SDK's OAuth failure.
 */
package net;

public class AuthException extends Exception {
	public AuthException(String message) {
		super(message);
	}
}
