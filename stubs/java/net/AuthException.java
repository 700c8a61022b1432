package net;

/**
 * Stand-in for the NetEase Weibo SDK's OAuth failure.
 */
public class AuthException extends Exception {
	public AuthException(String message) {
		super(message);
	}
}
