/*
 * Parses a top-level JSON array into MarkProperty items; on failure items becomes an empty array.
 */
package com.mirovik.vku.api;

import org.json.JSONArray;
import org.json.JSONException;

public class TopicListResponse extends Response {

	public MarkProperty[] items;

	@Override
	public void parse(String input) {
		try {
			items = MarkProperty.parseArray(new JSONArray(input));
		} catch (JSONException e) {
			items = new MarkProperty[0];
		}
	}
}
