/*
 * Puts values into a JSONObject, printing and swallowing any JSONException; putString skips a null
 * value, so the key stays absent.
 */
package com.quararex.mobilelogin;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {

	public static void putInt(JSONObject json, String key, int value) {
		try {
			json.put(key, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static void putString(JSONObject json, String key, String value) {
		try {
			if (value != null) {
				json.put(key, value);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
