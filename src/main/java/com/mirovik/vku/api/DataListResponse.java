package com.mirovik.vku.api;

import org.json.JSONArray;
import org.json.JSONException;

public class DataListResponse extends Response {
	public MessageItem2[] items;

	@Override
	public void parse(String data) {
		try {
			JSONArray ja = new JSONArray(data);
			items = MessageItem2.fromJsonArray(ja);
		} catch (JSONException e) {
			items = new MessageItem2[0];
		}
	}
}
