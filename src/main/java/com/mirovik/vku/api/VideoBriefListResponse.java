/*
 * Parses a top-level JSON array into VideoBrief objects; a body that is not an array yields an
 * empty array instead.
 */
package com.mirovik.vku.api;

import org.json.JSONArray;
import org.json.JSONException;

public class VideoBriefListResponse extends Response {
	public VideoBrief[] briefs ;
	
	@Override
	public void parse(String body) {
		try {
			final JSONArray json = new JSONArray(body) ;
			briefs = VideoBrief.fromJsonArray(json) ;
		} catch (JSONException ex) {
			briefs = new VideoBrief[0] ;
		}
	}
}
