/*
 * Full video record parsed from one JSON object, with helpers deriving the mp4 URL, thumbnail URL
 * and icon cache path. Upload location fields are read only while vready is 0, and getVideoUrl
 * builds a URL only in that state. Equality and hashing use vid alone, so two parses of the same
 * video compare equal.
 */
package com.mirovik.vku.api;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.mirovik.vku.data.AppLog;

public class VideoProperty {
	public String vid ;
	public String title ;
	public String uid ;
	public String userName ;
	public int viewTimes ;
	public int likesNum ;
	public int viewerNum ;
	public int commentNum ;
	public double duration ;
	public String kvid ;
	public int domain ;
	public int udomain ;
	public int ilike ;
	public int videoWidth ;
	public int videoHeight ;
	public int orientation ;
	/**
	 * 0 selects the branch that reads uploadId and serverIp and lets getVideoUrl return a URL; any
	 * other value returns null there.
	 */
	public int ready ;
	public int uploadId ;
	public String serverIp ;
	public int privacy ;
	public Date time ;
	public String location;
	/**
	 * Empty when labels is absent; stays null if reading labels throws JSONException.
	 */
	public MarkProperty[] labels ;
	
	public static VideoProperty fromJson(JSONObject json) {
		AppLog.debug("VKuVideoProperty", "parse json string: " + json) ;
		
		final VideoProperty result = new VideoProperty() ;
		result.vid = JsonUtil.getString(json, "vid") ;
		result.title = JsonUtil.getString(json, "vtitle") ;
		result.location = JsonUtil.getString(json, "vlocation");
		result.time = JsonUtil.getDate(json, "vtime") ;
		result.uid = JsonUtil.getString(json, "uid") ;
		result.userName = JsonUtil.getString(json, "uname") ;
		result.viewTimes = JsonUtil.getInt(json, "viewtimes") ;
		result.likesNum = JsonUtil.getInt(json, "likesnum") ;
		result.viewerNum = JsonUtil.getInt(json, "viewernum") ;
		result.commentNum = JsonUtil.getInt(json, "commentnum") ;
		result.duration = JsonUtil.getDouble(json, "duration") ;
		result.kvid = JsonUtil.getString(json, "kvid") ;
		result.udomain = JsonUtil.getInt(json, "udomain");
		result.domain = JsonUtil.getInt(json, "vdomain");
		result.ilike = JsonUtil.getInt(json, "ilike") ;
		result.videoHeight = JsonUtil.getInt(json, "vh") ;
		result.videoWidth = JsonUtil.getInt(json, "vw") ;
		result.orientation = JsonUtil.getInt(json, "vorientation") ;
		result.privacy = JsonUtil.getInt(json, "vprivacy") ;
		result.ready = JsonUtil.getInt(json, "vready") ;
		// Other ready values leave uploadId at 0 and serverIp null.
		if (result.ready == 0) {
			result.uploadId = JsonUtil.getInt(json, "uploadid") ;
			result.serverIp = JsonUtil.getString(json, "serverip") ;
		}
		try
		{
			if (json.has("labels")){
				result.labels = MarkProperty.parseArray(json.getJSONArray("labels")) ;
			}
			else{
				result.labels = new MarkProperty[0];
			}
				
		}catch(JSONException ex) {
			ex.printStackTrace() ;
		}
		
		return result ;
	}
	
	public static VideoProperty[] fromJsonArray(JSONArray array) {
		final VideoProperty[] result = new VideoProperty[array.length()] ;
		// A non-object element is logged and leaves its slot null, keeping the input length.
		for (int i = 0; i < array.length(); ++i) {
			try {
				result[i] = fromJson(array.getJSONObject(i)) ;
			} catch (JSONException ex) {
				ex.printStackTrace() ;
			}
		}
		return result ;
	}
	
	/**
	 * mp4 file url
	 * @return null if the video is not ready
	 */
	public String getVideoUrl() {
		if (ready == 0) {
			return String.format(
					"http://%s/v%d/%s.mp4",
					serverIp, uploadId, vid) ;
		} else {
			return null ;
		}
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
		// The first number is vdomain (domain), not udomain.
		return "/sdcard/.Vku/user_icon/" +
				String.format("%d_%s_%d.jpg",
						domain, JsonUtil.escapeUppercase(vid), vkuAppId) ;
	}
	
	@Override
	public boolean equals(Object obj) {
		final VideoProperty another = (VideoProperty)obj ;
		// Any two records with equal vids are equal whatever their other fields.
		return this.vid.equals(another.vid) ;
	}
	
	@Override
	public int hashCode() {
		// Hashes vid only to match equals; a null vid hashes to 0.
		return vid == null ? 0 : vid.hashCode() ;
	}
}
