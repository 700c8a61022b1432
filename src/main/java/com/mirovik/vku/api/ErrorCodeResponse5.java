/*
 * Takes errorcode out of a JSON body via JsonUtil.getInt; invalid JSON is logged and errorCode
 * keeps its prior value.
 */
package com.mirovik.vku.api;

import org.json.JSONException;
import org.json.JSONObject;

public class ErrorCodeResponse5 extends Response {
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
