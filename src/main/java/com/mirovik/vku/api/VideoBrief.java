/*
 * Short video record read from JSON (vid, vtitle, vdomain, vtime), plus helpers that derive a
 * thumbnail URL and a local icon cache path from domain and vid.
 */
package com.mirovik.vku.api;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoBrief {
	public String vid ;
	public String title ;
	public int domain ;
	public Date time ;
	
	public static VideoBrief fromJson(JSONObject json) {
		final VideoBrief result = new VideoBrief() ;
		result.vid = JsonUtil.getString(json, "vid") ;
		result.title = JsonUtil.getString(json, "vtitle") ;
		result.domain = JsonUtil.getInt(json, "vdomain") ;
		result.time = JsonUtil.getDate(json, "vtime") ;
		
		return result ;
	}
	
	/**
	 * Non-object elements are logged and leave null slots.
	 */
	public static VideoBrief[] fromJsonArray(JSONArray array) {
		final VideoBrief[] result = new VideoBrief[array.length()] ;
		for (int i = 0; i < array.length(); ++i) {
			try {
				result[i] = VideoBrief.fromJson(array.getJSONObject(i)) ;
			} catch (JSONException ex) {
				ex.printStackTrace() ;
			}
		}
		return result ;
	}
	
	/**
	 * thumbnail file url for the given pic index
	 */
	public String getThumbnailUrl(int index) {
		return String.format(
				"http://i%d.images.example/images/%sP%d.jpg",
				domain, vid, index) ;
	}
	
	/**
	 * the cache file path of the user icon
	 */
	public String getUserIconPath(int vkuAppId) {
		// vid is passed through JsonUtil.escapeUppercase first, so domain 3 and app id 7 give
		// 3_<escaped vid>_7.jpg.
		return "/sdcard/.Vku/user_icon/" +
				String.format("%d_%s_%d.jpg",
						domain, JsonUtil.escapeUppercase(vid), vkuAppId) ;
	}
}
