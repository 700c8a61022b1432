/*
 * Parses a JSON reply into its status number and msg text; missing keys leave 0 and null, and
 * invalid JSON leaves both unset.
 */
package com.mirovik.vku.api;

import org.json.JSONException;
import org.json.JSONObject;

public class StatusMessageResponse extends Response {
	public int status;
	public String msg;
	
	@Override
	public void parse(String rsp) {
		try {
			JSONObject obj = new JSONObject(rsp);
			status = JsonUtil.getInt(obj, "status");
			msg = JsonUtil.getString(obj, "msg");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
