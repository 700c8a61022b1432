/*
 * Parses the body as JSON and stores errorcode through JsonUtil.getInt; a parse failure is logged,
 * leaving errorCode as it was.
 */
package com.mirovik.vku.api;

import org.json.JSONException;
import org.json.JSONObject;

public class ErrorCodeStatusResponse2 extends Response {
	public int errorCode ;
	
	@Override
	public void parse(String body) {
		try {
			final JSONObject json = new JSONObject(body) ;
			errorCode = JsonUtil.getInt(json, "errorcode") ;
		} catch (JSONException ex) {
			ex.printStackTrace() ;
		}
	}
}
