/*
 * Null-tolerant string checks: isEmpty counts null and "" as empty, and isBlank also counts
 * whitespace-only text via trim.
 */
package com.quararex.mobilelogin;

public class StringUtil {
	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	public static boolean isNotEmpty(String s) {
		return !isEmpty(s);
	}

	public static boolean isBlank(String s) {
		return s == null || s.trim().length() == 0;
	}

	public static String nullToEmpty(String s) {
		return s == null ? "" : s;
	}
}
