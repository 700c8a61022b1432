package com.quararex.recommend.model;

/** A value the page keeps through AppSDK.setData; expireTime is absolute (ms), never by default. */
public class CacheEntry {
	public String key;
	public String value;
	public long expireTime = Long.MAX_VALUE;
}
