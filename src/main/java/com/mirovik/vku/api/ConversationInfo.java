package com.mirovik.vku.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConversationInfo {
	public MarkProperty message;
	public UserProfile[] users;
	
	public static ConversationInfo fromJson(JSONObject o) {
		ConversationInfo info = new ConversationInfo();
		info.message = MarkProperty.parse(o);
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
	
	public static ConversationInfo[] fromJsonArray(JSONArray ja) {
		ConversationInfo[] ci = new ConversationInfo[ja.length()];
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
