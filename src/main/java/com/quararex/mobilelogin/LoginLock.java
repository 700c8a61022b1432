/*
 * Keeps one shared busy flag so only one login runs at once; every successful tryAcquire needs a
 * later release.
 */
package com.quararex.mobilelogin;

/** One login at a time. */
public class LoginLock {
	private static boolean busy;

	public static synchronized boolean tryAcquire() {
		if (busy) {
			return false;
		}
		busy = true;
		return true;
	}

	public static synchronized void release() {
		busy = false;
	}
}
