/*
 * Reads errorcode and, when present, errormsg from a JSON object reply; errorMsg stays null when
 * the key is absent.
 */
package com.mirovik.vku.api;

import org.json.JSONException;
import org.json.JSONObject;

public class ErrorMessageResponse extends Response {
	public int errorCode;
	public String errorMsg;
	
	@Override
	public void parse(String data) {
		try {
			JSONObject jo = new JSONObject(data);
			errorCode = JsonUtil.getInt(jo, "errorcode");
			if (jo.has("errormsg")) {
				errorMsg = JsonUtil.getString(jo, "errormsg");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
