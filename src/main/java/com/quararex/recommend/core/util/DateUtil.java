package com.quararex.recommend.core.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {
	/** Parses text in format (default yyyy-MM-dd HH:mm:ss); null when it does not fit. */
	public static Date parse(String text, String format) {
		try {
			return new SimpleDateFormat(format == null ? "yyyy-MM-dd HH:mm:ss" : format).parse(text);
		} catch (Exception e) {
			return null;
		}
	}
}
