/*
 * Turns server JSON into hot-kind entries. fromJson reads the mark with MarkProperty.parse and an
 * optional "users" array with UserProfile.parse, and fromJsonArray applies fromJson to each array
 * element.
 */
package com.mirovik.vku.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HotKindInfo {
	public MarkProperty mark;
	public UserProfile[] users;
	
	public static HotKindInfo fromJson(JSONObject o) {
		HotKindInfo info = new HotKindInfo();
		info.mark = MarkProperty.parse(o);
		// Without a "users" key, users stays null rather than becoming an empty array.
		if (o.has("users")) {
			try {
				JSONArray ja = o.getJSONArray("users");
				info.users = new UserProfile[ja.length()];
				for (int i = 0; i < ja.length(); i++) {
					info.users[i] = UserProfile.parse(ja.getJSONObject(i));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return info;
	}
	
	public static HotKindInfo[] fromJsonArray(JSONArray ja) {
		HotKindInfo[] ci = new HotKindInfo[ja.length()];
		for (int i = 0; i < ja.length(); i++) {
			try {
				ci[i] = fromJson(ja.getJSONObject(i));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return ci;
	}
}
