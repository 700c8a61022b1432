/*
 * Parses a top-level JSON array into VideoProperty objects; a body that is not an array yields an
 * empty array instead.
 */
package com.mirovik.vku.api;

import org.json.JSONArray;
import org.json.JSONException;

public class LikedVideosResponse extends Response {
	public VideoProperty[] videos ;
	
	@Override
	public void parse(String body) {
		try {
			final JSONArray json = new JSONArray(body) ;
			videos = VideoProperty.fromJsonArray(json) ;
		} catch (JSONException ex) {
			videos = new VideoProperty[0] ;
		}
	}
}
