/*
 * Builds AtUser records from JSON objects, reading each field through JsonUtil; fromJsonArray maps
 * an array into a result of the same length.
 */
package com.mirovik.vku.api;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AtUser {
	public String uid;
	public String nick;
	public String content;
	public int dmid;
	public Date time;
	public TypedIdInfo[] types;
	
	public static AtUser fromJson(JSONObject item) {
		AtUser m = new AtUser();
		m.uid = JsonUtil.getString(item, "uid");
		m.nick = JsonUtil.getString(item, "unick");
		m.content = JsonUtil.getString(item, "content");
		m.dmid = JsonUtil.getInt(item, "dmid");
		m.time = JsonUtil.getDate(item, "time");
		String tidsJson = JsonUtil.getString(item, "typeid");
		JSONArray tidsArray = null;
		// When typeid is absent, types stays null. If it is not valid JSON, tidsArray stays null
		// and is still passed to fromJsonArray.
		if (tidsJson != null) {
			try {
				tidsArray = new JSONArray(tidsJson);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			m.types = TypedIdInfo.fromJsonArray(tidsArray);
		}
		return m;
	}
	
	public static AtUser[] fromJsonArray(JSONArray data) {
		AtUser[] items = new AtUser[data.length()];
		for (int i = 0; i < data.length(); i++) {
			try {
				items[i] = fromJson(data.getJSONObject(i));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return items;
	}
}
