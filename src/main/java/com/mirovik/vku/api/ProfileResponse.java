/*
 * Parses a profile reply: a non-zero errorcode fills errorMsg, while zero parses the profile
 * fields from the same top-level object.
 */
package com.mirovik.vku.api;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileResponse extends Response {
	public int errorCode;
	public String errorMsg;
	public UserProfile data;
	
	@Override
	public void parse(String rsp) {
		try {
			JSONObject obj = new JSONObject(rsp);
			// getInt throws when errorcode is absent, leaving errorCode 0 and data null.
			errorCode = obj.getInt("errorcode");
			if( errorCode!=0 ) {
				errorMsg = JsonUtil.getString(obj, "errormsg");
			} else {
				data = UserProfile.parse(obj);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
