package com.quararex.recommend.core.util;

import java.math.BigInteger;
import java.security.MessageDigest;

public class FileNames {
	/** A file name for url: the hex MD5 of it. */
	public static String getFileName(String url) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
			return String.format("%032x", new BigInteger(1, digest));
		} catch (Exception e) {
			return String.valueOf(url.hashCode());
		}
	}
}
