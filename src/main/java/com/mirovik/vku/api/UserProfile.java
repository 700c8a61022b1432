/*
 * Holds one user's profile as read from JSON, with parsers for a single object and for an array, a
 * copying clone, and an avatar URL builder. parse fills every field through JsonUtil, so absent
 * keys leave null, '\0' or 0.
 */
package com.mirovik.vku.api;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserProfile {
	//用户信息
	public String uid;
	public String nickname;
	public char sex;
	public String location;
	public int relation;
	public int domain;
	public int videoCount;
	
	//扩展信息
	public Date birthday;
	public int rmsgCount;
	public int fansCount;
	public int followCount;
	public int likeCount;
	public int uploadedVideoCount;
	public String userType;
	
	public UserProfile(){}
	
	/**
	 * Copies each field value; the birthday Date object is shared, not duplicated, between
	 * original and copy.
	 */
	private UserProfile(UserProfile r) {
		uid = r.uid;
		nickname = r.nickname;
		sex = r.sex;
		location = r.location;
		relation = r.relation;
		domain = r.domain;
		videoCount = r.videoCount;
		
		birthday = r.birthday;
		rmsgCount = r.rmsgCount;
		fansCount = r.fansCount;
		followCount = r.followCount;
		likeCount = r.likeCount;
		uploadedVideoCount = r.uploadedVideoCount;
		userType = r.userType;
	}
	
	public static UserProfile parse(JSONObject obj) {
		UserProfile r = new UserProfile();
		r.uid = JsonUtil.getString(obj, "uid");
		r.nickname = JsonUtil.getString(obj, "unick");
		r.sex = JsonUtil.getChar(obj, "usex");
		r.location = JsonUtil.getString(obj, "ulocation");
		r.relation = JsonUtil.getInt(obj, "urelation");
		r.domain = JsonUtil.getInt(obj, "udomain");
		r.videoCount = JsonUtil.getInt(obj, "vcount");
		
		// birthday arrives in seconds and is scaled to milliseconds by getDateSeconds.
		r.birthday = JsonUtil.getDateSeconds(obj, "birthday");
		r.rmsgCount = JsonUtil.getInt(obj, "rmsg");
		r.fansCount = JsonUtil.getInt(obj, "ufansnums");
		r.followCount = JsonUtil.getInt(obj, "ufollownums");
		r.likeCount = JsonUtil.getInt(obj, "ulikevnums");
		r.uploadedVideoCount = JsonUtil.getInt(obj, "uvideonums");
		r.userType = JsonUtil.getString(obj, "utype");	
		return r;
	}
	
	public static UserProfile[] parseArray(JSONArray arr) {
		// One slot per array element; an element that is not an object leaves its slot null.
		UserProfile[] result = new UserProfile[arr.length()];
		for( int i=0; i<arr.length(); i++ ) {
			try {
				result[i] = parse(arr.getJSONObject(i));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	
	@Override
	public UserProfile clone() {
		return new UserProfile(this);
	}

	public String getAvatarUrl(int type) {
		// A domain of -1 returns null. Otherwise the host number comes from domain and the file
		// name is uid directly followed by type, e.g. uid "abc" with type 2 gives abc2.jpg.
		if( domain==-1 ) {
			return null;
		}
		return String.format("http://i%d.images.example/user/%s%d.jpg", domain, uid, type);
	}
}
