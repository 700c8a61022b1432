/*
 * Reads five fields from a JSON object reply, the integers status, iidx and vidx and the strings
 * is and vs, each from the key of the same name; text that is not a JSON object is printed and
 * leaves the fields as they were.
 */
package com.mirovik.vku.api;

import org.json.JSONException;
import org.json.JSONObject;

import com.mirovik.vku.api.JsonUtil;

public class UploadStatusResponse extends Response {
	public int status;
	public String is;
	public int iidx;
	public String vs;
	public int vidx;
	
	@Override
	public void parse(String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			status = JsonUtil.getInt(jsonObject, "status");
			is = JsonUtil.getString(jsonObject, "is");
			iidx = JsonUtil.getInt(jsonObject, "iidx");
			vs = JsonUtil.getString(jsonObject, "vs");
			vidx = JsonUtil.getInt(jsonObject, "vidx");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
