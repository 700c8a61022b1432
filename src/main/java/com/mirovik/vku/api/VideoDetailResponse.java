/*
 * Parses a JSON object reply into detail through VideoProperty.fromJson.
 */
package com.mirovik.vku.api;

import org.json.JSONException;
import org.json.JSONObject;

import com.mirovik.vku.data.AppLog;

public class VideoDetailResponse extends Response {

	public VideoProperty detail;

	@Override
	public void parse(String input) {
		// The raw reply is logged at debug level before it is parsed.
		AppLog.debug("VKuVideoDetailTransaction", "GetVideoDetailResponse response: " + input);
		JSONObject json;
		try {
			json = new JSONObject(input);
			detail = VideoProperty.fromJson(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

}
