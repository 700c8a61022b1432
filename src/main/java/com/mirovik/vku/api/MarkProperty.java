/*
 * Maps one JSON mark object onto public fields, and a JSON array onto an array of them, reading
 * each key through JsonUtil so missing keys leave null or 0.
 */
package com.mirovik.vku.api;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.mirovik.vku.data.AppLog;

public class MarkProperty {
	public String id;
	public String name;
	public int userCount;
	public int videoCount;
	public Date ctime;
	public int subscribed;
	public String description;
	public int postVideo;
	
	public static MarkProperty parse(JSONObject obj) {
		AppLog.debug("VKuMarkProperty", "VKuMarkProperty::parse "+obj);
		MarkProperty r = new MarkProperty();
		
		r.id = JsonUtil.getString(obj, "id");
		r.name = JsonUtil.getString(obj, "name");
		r.userCount = JsonUtil.getInt(obj, "ucount");
		r.videoCount = JsonUtil.getInt(obj, "vcount");
		// ctime is taken as milliseconds, unlike UserProfile's birthday, which is read in seconds.
		r.ctime = JsonUtil.getDate(obj, "ctime");
		r.subscribed = JsonUtil.getInt(obj, "dingyue");
		r.description = JsonUtil.getString(obj, "description");
		r.postVideo = JsonUtil.getInt(obj, "postvideo");
		return r;
	}
	
	public static MarkProperty[] parseArray(JSONArray arr) {
		// The result has one slot per element; an element that is not an object leaves its slot
		// null.
		MarkProperty[] result = new MarkProperty[arr.length()];
		for( int i=0; i<arr.length(); i++ ) {
			try {
				result[i] = parse(arr.getJSONObject(i));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
}
