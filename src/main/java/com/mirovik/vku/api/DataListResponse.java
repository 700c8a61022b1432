/*
 * Parses a JSON array reply into video comments; unparseable text yields an empty array rather
 * than null.
 */
package com.mirovik.vku.api;

import org.json.JSONArray;
import org.json.JSONException;

public class DataListResponse extends Response {
	public VideoComment[] items;

	@Override
	public void parse(String data) {
		try {
			JSONArray ja = new JSONArray(data);
			items = VideoComment.fromJsonArray(ja);
		} catch (JSONException e) {
			items = new VideoComment[0];
		}
	}
}
