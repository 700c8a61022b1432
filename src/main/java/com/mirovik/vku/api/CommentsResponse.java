/*
 * Parses a comments list: the base class checks for an error object first, and only on success
 * each contents element becomes a MessageItem appended to comments before updatetime is stored.
 */
package com.mirovik.vku.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentsResponse extends CommentsResponseBase {
	@Override
	public boolean parse(String body) {
		boolean ok = super.parse(body);
		if (ok) {
			try {
				JSONObject json = new JSONObject(body);
				JSONArray arr = json.getJSONArray("contents");
				for (int i = 0; i < arr.length(); i++) {
					MessageItem item = new MessageItem();

					JSONObject obj = arr.getJSONObject(i);

					item.type = obj.getString("type");
					item.content = obj.getString("contents");
					item.cid = obj.getString("cid");
					item.time = obj.getLong("time");

					item.udomain = obj.getInt("udomain");
					item.uid = obj.getString("uid");
					item.unick = obj.getString("unick");

					item.vid = obj.getString("vid");
					item.vtitle = obj.getString("vtitle");
					
					comments.add(item);
				}
				
				// Read after the loop, so a missing key in any element skips it while earlier
				// items stay added.
				updateTime = json.getLong("updatetime");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return ok;
	}
}
