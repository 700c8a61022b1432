/*
 * Holds one comment read from a JSON object through JsonUtil, with the ruid key stored as
 * replyUid; fromJsonArray converts a whole array element by element.
 */
package com.mirovik.vku.api;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentInfo {
	public String id ;
	public String uid;
	public String unick ;
	public String replyUid ;
	public int udomain ;
	public Date time ;
	public String msg ;
	
	public static CommentInfo fromJson(JSONObject json) {
		final CommentInfo result = new CommentInfo() ;
		result.uid = JsonUtil.getString(json, "uid") ;
		result.unick = JsonUtil.getString(json, "unick") ;
		result.replyUid = JsonUtil.getString(json, "ruid") ;
		result.udomain = JsonUtil.getInt(json, "udomain") ;
		result.time = JsonUtil.getDate(json, "time") ;
		result.msg = JsonUtil.getString(json, "msg") ;
		result.id = JsonUtil.getString(json, "id") ;
		return result ;
	}
	
	/**
	 * The result always has the input's length; an element that is not a JSON object is logged and
	 * leaves its slot null.
	 */
	public static CommentInfo[] fromJsonArray(JSONArray array) {
		final CommentInfo[] result = new CommentInfo[array.length()] ;
		for (int i = 0; i < array.length(); ++i) {
			try {
				result[i] = CommentInfo.fromJson(array.getJSONObject(i)) ;
			} catch (JSONException ex) {
				ex.printStackTrace() ;
			}
		}
		return result ;
	}
}
