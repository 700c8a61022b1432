package com.mirovik.vku.api;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Message2 {
	public String uid;
	public String nick;
	public String content;
	public int dmid;
	public Date time;
	public TypedIdInfo[] types;
	
	public static Message2 fromJson(JSONObject item) {
		Message2 m = new Message2();
		m.uid = JsonUtil.getString(item, "uid");
		m.nick = JsonUtil.getString(item, "unick");
		m.content = JsonUtil.getString(item, "content");
		m.dmid = JsonUtil.getInt(item, "dmid");
		m.time = JsonUtil.getDate(item, "time");
		String tidsJson = JsonUtil.getString(item, "typeid");
		JSONArray tidsArray = null;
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
	
	public static Message2[] fromJsonArray(JSONArray data) {
		Message2[] items = new Message2[data.length()];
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
