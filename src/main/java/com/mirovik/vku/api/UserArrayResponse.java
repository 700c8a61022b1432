/*
 * Parses a JSON array reply into user profiles; on malformed text users stays as before, null for
 * a new instance.
 */
package com.mirovik.vku.api;

import org.json.JSONArray;
import org.json.JSONException;

public class UserArrayResponse extends Response {
	public UserProfile[] users;
	
	@Override
	public void parse(String data) {
		try {
			JSONArray data2 = new JSONArray(data);
			users = UserProfile.parseArray(data2);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
