/*
 * Reads errorcode from a JSON object reply; if parsing throws, errorCode keeps its prior value,
 * zero for a new instance.
 */
package com.mirovik.vku.api;

import org.json.JSONException;
import org.json.JSONObject;

public class ErrorCodeResponse extends Response {
	public int errorCode;
	
	@Override
	public void parse(String data) {
		try {
			JSONObject jo = new JSONObject(data);
			errorCode = JsonUtil.getInt(jo, "errorcode");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
