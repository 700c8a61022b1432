package com.mirovik.vku.api;

import org.json.JSONException;
import org.json.JSONObject;

public class HkDetailResponse extends Response {
	public ConversationInfo profile ;
	
	@Override
	public void parse(String body) {
		// On malformed JSON profile stays null and the trace is printed.
		try {
			final JSONObject json = new JSONObject(body) ;
			profile = ConversationInfo.fromJson(json) ;
		} catch (JSONException ex) {
			ex.printStackTrace() ;
		}
	}
}
