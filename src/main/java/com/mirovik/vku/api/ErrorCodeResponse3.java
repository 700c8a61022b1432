/*
 * Parses a JSON reply and keeps only its errorcode value.
 */
package com.mirovik.vku.api;

import org.json.JSONException;
import org.json.JSONObject;

public class ErrorCodeResponse3 extends Response {
	public int errorCode;
	
	@Override
	public void parse(String rsp) {
		try {
			JSONObject obj = new JSONObject(rsp);
			// errorCode stays 0 when the key is absent or the text is not valid JSON.
			errorCode = JsonUtil.getInt(obj, "errorcode");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
