/*
 * Pairs an id with a type string read from JSON; fromJsonArray converts each element and leaves
 * null where an element is not a JSON object, keeping the result the same length as the input.
 */
package com.mirovik.vku.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TypedIdInfo {
	public String id ;
	public String type ;
	
	public static TypedIdInfo fromJson(JSONObject json) {
		final TypedIdInfo result = new TypedIdInfo() ;
		result.id = JsonUtil.getString(json, "id") ;
		result.type = JsonUtil.getString(json, "type") ;
		
		return result ;
	}
	
	public static TypedIdInfo[] fromJsonArray(JSONArray array) {
		final TypedIdInfo[] result = new TypedIdInfo[array.length()] ;
		for (int i = 0; i < array.length(); ++i) {
			try {
				result[i] = fromJson(array.getJSONObject(i)) ;
			} catch (JSONException ex) {
				ex.printStackTrace() ;
			}
		}
		return result ;
	}
}
