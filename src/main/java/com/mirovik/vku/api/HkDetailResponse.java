/*
 * Parses the body into a HotKindInfo with HotKindInfo.fromJson; invalid JSON is logged and leaves
 * detail as it was.
 */
package com.mirovik.vku.api;

import org.json.JSONException;
import org.json.JSONObject;

public class HkDetailResponse extends Response {
	public HotKindInfo detail ;
	
	@Override
	public void parse(String body) {
		try {
			final JSONObject json = new JSONObject(body) ;
			detail = HotKindInfo.fromJson(json) ;
		} catch (JSONException ex) {
			ex.printStackTrace() ;
		}
	}
}
