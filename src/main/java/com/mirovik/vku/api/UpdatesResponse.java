/*
 * Parses an updates reply into its update time, uid and comment list.
 */
package com.mirovik.vku.api;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdatesResponse extends Response {
	public int updateTime;
	public String uid;
	public CommentInfo[] contents;
	
	@Override
	public void parse(String rsp) {
		try {
			JSONObject obj = new JSONObject(rsp);
			// These getters are strict: the first missing key throws, so fields read before it
			// keep their values and later ones stay at their defaults.
			updateTime = obj.getInt("updatetime");
			uid = obj.getString("uid");
			contents = CommentInfo.fromJsonArray(obj.getJSONArray("contents"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
