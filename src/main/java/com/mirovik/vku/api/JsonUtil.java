/*
 * Reads typed values from org.json objects, returning defaults for missing keys, and turns compact
 * id strings into longs through a 64-symbol table. Every getter checks has(key) first and prints a
 * JSONException instead of throwing it.
 */
package com.mirovik.vku.api;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {
	/**
	 * Holds exactly 64 symbols, so each symbol's index fits in 6 bits for decodeId.
	 */
	private static char[] ALPHABET = {
		'1', 'Q', 'A', 'Z',
		'2', 'W', 'S', 'X',
		'3', 'E', 'D', 'C',
		'4', 'R', 'F', 'V',
		'5', 'T', 'G', 'B',
		'6', 'Y', 'H', 'N',
		'7', 'U', 'J', 'M',
		'8', 'I', 'K',
		'9', 'O', 'L',
		'0', 'P', 'q',
		'_', 'w', 'e',
		'r', 't', 'y',
		'u', 'i', 'o',
		'p', 'a', 's',
		'd', 'f', 'g',
		'h', 'j', 'k',
		'l', 'z', 'x',
		'c', 'v', 'b',
		'n', 'm', '-'
	};
	
	private final static int indexOfChar(char c) {
		for( int i=0; i<ALPHABET.length; i++ ) {
			if( ALPHABET[i] == c ) {
				return i;
			}
		}
		return -1;
	}

	public static String escapeUppercase(String s) {
		for( char c='A'; c<='Z'; c++ ) {
			s = s.replace(""+c, "@"+c);
		}
		return s;
	}
	
	public static char getChar(JSONObject obj, String key) {
		char i = '\0';
		if( obj.has(key) ) {
			try {
				String v = obj.getString(key);
				if( v.length()>0 ) {
					i = v.charAt(0);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return i;
	}
	
	public static int getInt(JSONObject obj, String key) {
		int i = 0;
		if( obj.has(key) ) {
			try {
				// The value is read as text and parsed, so a non-numeric string raises
				// NumberFormatException, which this method does not catch.
				i = Integer.valueOf(obj.getString(key));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return i;
	}
	
	public static double getDouble(JSONObject obj, String key) {
		double i = 0;
		if( obj.has(key) ) {
			try {
				i = Double.valueOf(obj.getString(key));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return i;
	}
	
	public static Date getDate(JSONObject obj, String key) {
		if( obj.has(key) ) {
			try {
				return new Date(obj.getLong(key));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	public static Date getDateSeconds(JSONObject obj, String key) {
		if( obj.has(key) ) {
			try {
				// The stored value is in seconds, e.g. 1500 gives 1500000 ms after the epoch.
				return new Date(obj.getLong(key)*1000);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	public static String getString(JSONObject obj, String key) {
		if( obj.has(key) ) {
			try {
				return obj.getString(key);
			} catch (JSONException e) {
				e.printStackTrace();
				return null;				
			}
		} else {
			return null;
		}
	}
	
	/**
	 * The first character supplies the lowest 6 bits: the loop runs from the end, shifting left by
	 * 6 each step, so symbol indices 1 then 2 give (2<<6)|1 = 129. Null or empty input gives 0 and
	 * "*" gives -1; past ten characters, early bits shift out of the long.
	 */
	public final static Long decodeId(String str) {
		if( str==null || str.length()==0 ) {
			return Long.valueOf(0L);
		} else if( "*".equals(str) ){
			return Long.valueOf(-1L);
		}
		long result = 0;
		char[] chars = str.toCharArray();
		for( int i=chars.length-1; i>=0; i-- ) {
			result = (result<<6) | indexOfChar(chars[i]);
		}

		return Long.valueOf(result);
	}
}
