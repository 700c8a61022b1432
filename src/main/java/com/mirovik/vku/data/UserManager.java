/*
 * Keeps the logged-in user in two places: a UserProfile in ImageCache under
 * "login_user".hashCode(), and selected fields in the private "vku_setup" preferences. loadUser
 * fills the cache from preferences, saveUser writes both and broadcasts "action_user_info", and
 * logout empties both. The user getters read only the cache, so a user is seen only once a profile
 * sits under that key. SNS tokens share the same preferences file, and getUserId also starts a
 * background device-user login when no user is cached.
 */
package com.mirovik.vku.data;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.mirovik.video.R;
import com.mirovik.video.TextPair;
import com.mirovik.video.VKuApplication;
import com.mirovik.vku.api.DeviceUserRequest;
import com.mirovik.vku.api.ImageCache;
import com.mirovik.vku.api.SetAttentionRequest;
import com.mirovik.vku.api.SubLabelRequest;
import com.mirovik.vku.api.TransactionListener;
import com.mirovik.vku.api.TransactionManager;
import com.mirovik.vku.api.UserProfile;
import com.mirovik.vku.history.AnalyticsManager;

import java.text.DateFormat;
import java.util.Date;

/**
 * 存取系统当前登录用户的信息
 */
public class UserManager {

	public static UserProfile getCurrentUser(){
		return getCachedUser();
	}
	
	/**
	 * Types 1, 2, 3 and 5 map to a key prefix; any other type, or a missing access_token, yields
	 * null, while the secret may still be null when a token exists.
	 */
	public static TextPair getSnsInfo(Context context, int type) {
		AppLog.debug("VkuLoginUserMgr", "getSNSInfo:" + type);
		
		SharedPreferences settings = context.getSharedPreferences("vku_setup", Context.MODE_PRIVATE);
		
		String prefix = null;
		switch (type) {
		case 1:
			prefix = "sina_v2:";
			break;
		case 2:
			prefix = "renren:";
			break;
		case 3:
			prefix = "tencent:";
			break;
		case 5:
			prefix = "netease:";
			break;
		}
		TextPair info = null;
		if (prefix != null) {
			info = new TextPair();
			info.primary = settings.getString(prefix + "access_token", null);
			if(info.primary == null){
				AppLog.debug("VkuLoginUserMgr", "access_token is null");
				info = null;
			} else {
				info.secondary=settings.getString(prefix + "access_secret", null);				
			}
		}
		return info;
	}

	/**
	 * 增加/减少系统当前用户在服务器端的投稿数
	 * @param count positive or negative
	 */
	public static synchronized void addScore(int count){
		// Changes only the in-memory profile, since saveUser does not persist this count; the
		// result is clamped at zero, e.g. 2 plus -5 gives 0, and with no cached user nothing
		// happens.
		UserProfile u = getCachedUser();
		if(u!=null){
			u.uploadedVideoCount+=count;
			if(u.uploadedVideoCount < 0) {
				u.uploadedVideoCount = 0;
			}
		}
	}
	
	/**
	 * With no cached user, getUserId supplies DataConstants.EMPTY as the user id and starts a
	 * device-user login before this request is sent.
	 */
	public static void sendAction(int action, String uid, TransactionListener listener) {
		SetAttentionRequest req = new SetAttentionRequest();
		req.userId = getUserId();
		req.action = action;
		req.targetId = uid;
		TransactionManager.getInstance().execute2(req, listener);
	}

	/**
	 * Same flow as sendAction, but uid becomes the label id and desc the request type.
	 */
	public static void sendActionWithDesc(int action, String uid, String desc, TransactionListener listener) {
		SubLabelRequest req = new SubLabelRequest();
		req.userId = getUserId();
		req.action = action;
		req.labelId = uid;
		req.type = desc;
		TransactionManager.getInstance().execute2(req, listener);
	}
	
	public static void clearAllSnsInfo(Context context) {
		clearSnsInfo(context, 1);
		clearSnsInfo(context, 2);
		clearSnsInfo(context, 3);
		clearSnsInfo(context, 5);
	}
	
	/**
	 * Unknown types write nothing; for a known type info is dereferenced, so it must be non-null
	 * then.
	 */
	public static void saveSnsInfo(Context context, int type, TextPair info) {
		SharedPreferences settings = context.getSharedPreferences("vku_setup", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		
		String prefix = null;
		switch (type) {
		case 1:
			prefix = "sina_v2:";
			break;
		case 2:
			prefix = "renren:";
			break;
		case 3:
			prefix = "tencent:";
			break;
		case 5:
			prefix = "netease:";
			break;
		}
		
		if (prefix != null) {
			AppLog.debug("VkuLoginUserMgr", "setSNSInfo-mToken");
			
			editor.putString(prefix + "access_token", info.primary);
			editor.putString(prefix + "access_secret", info.secondary);
			editor.commit();
		}
	}
	
	/**
	 * 注意，这个只会持久化可编辑的字段
	 * @param context Context
	 * @param user a {@link UserProfile}
	 */
	public static void saveUser(Context context,UserProfile user){
		// Stores uid, nickname, sex, birthday, rmsg count and user type only; other counters live
		// just in the cache, and a null birthday leaves any earlier stored birthday in place.
		if(user == null){
			AppLog.error("VkuLoginUserMgr", "VKuUserProperty is null");
		} else {
			SharedPreferences settings = context.getSharedPreferences("vku_setup",Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			
			editor.putString("suid", user.uid);
			editor.putString("unick", user.nickname);
			// The char sex is widened to an int; loadUser casts it back and treats 0 as unset.
			editor.putInt("usex", user.sex);
			
			Date birthday = user.birthday;
			if (birthday != null) {
				AppLog.debug("VkuLoginUserMgr", "DateFormat.getDateInstance().format(birthday):" + DateFormat.getDateInstance().format(birthday));
				// Written with the default date format, which loadUser uses to parse it back.
				editor.putString("birthday", DateFormat.getDateInstance().format(birthday));
			}
			AppLog.debug("VkuLoginUserMgr", "user.rmsg:" + user.rmsgCount);
			editor.putInt("rmsg", user.rmsgCount);
			editor.putString("utype", user.userType);
			
			editor.commit();
			
			AnalyticsManager am = AnalyticsManager.getInstance(context);
			if(am!=null&&user!=null){
				am.setUserInfo(user.uid, user.nickname, user.sex, user.birthday);
			}
			
			// 保存到内存缓存中
			ImageCache.getInstance().putObject("login_user".hashCode(), user);
			
			// The broadcast goes out after the cache update, so receivers calling getCurrentUser
			// already see the new profile.
			Intent intent = new Intent();  
			intent.setAction("action_user_info");
			context.sendBroadcast(intent);
		}
	}
	
	/**
	 * Updates memory only, with nothing persisted or broadcast; null is ignored, so this cannot
	 * clear the user the way logout does.
	 */
	public static synchronized void cacheUser(UserProfile user){
		if(user!=null){
			ImageCache.getInstance().putObject(
					"login_user".hashCode(), user);
		}
	}
	
	/**
	 * The token becomes the request's deviceId; with a null token nothing is sent and the listener
	 * is not invoked.
	 */
	public static void loginWithToken(String token,TransactionListener listener){
		if(token!=null){
			DeviceUserRequest req = new DeviceUserRequest();
			req.deviceId = token;
			TransactionManager.getInstance().execute2(req, listener);
		}
	}
	
	/**
	 * @return 返回系统当前登录用户的vku Id，如果用户未登录则返回{@link DataConstants#EMPTY}。
	 */
	public static String getUserId() {
		// With no cached user, takes the AnalyticsManager session id and, if present, starts a
		// device-user login whose LoginUserListener caches the result later; this call still
		// returns DataConstants.EMPTY at once, and each such call can start another request.
		String uid;
		UserProfile u = getCachedUser();
		if(u==null){
			AppLog.debug("VkuLoginUserMgr", "guest");
			AnalyticsManager am = AnalyticsManager.getInstance(VKuApplication.getAppContext());
			String token=null;
			if(am!=null){
				token = am.getSessionId();
			}
			if(token!=null){
				AppLog.debug("VkuLoginUserMgr", "get device user");
				loginWithToken(token, new LoginUserListener());
			}
			return DataConstants.EMPTY;
		} else {
			uid = u.uid;
		}
		return uid;
	}

	/**
	 * 增加/减少系统当前用户的关注数
	 * @param count positive or negative
	 */
	public synchronized static void addFollowCount(int count){
		// Same clamp-at-zero rule as addScore, applied to the in-memory follow count.
		UserProfile u = getCachedUser();
		if(u!=null){
			u.followCount+=count;
			if(u.followCount<0){
				u.followCount = 0;
			}
			AppLog.debug("VkuLoginUserMgr", "ufollownums:" + u.followCount);
		}
	}

	/**
	 * cache此用户为最近登录用户
	 */
	public static void loadUser(Context context){
		SharedPreferences settings = context.getSharedPreferences("vku_setup", Context.MODE_PRIVATE);
		UserProfile u = new UserProfile();
		// getString returns the default object itself when the key is absent, so the reference
		// comparison below detects a missing uid, and then nothing is cached.
		String suid = settings.getString("suid", DataConstants.EMPTY);
		if(suid != DataConstants.EMPTY) {
			u.uid = suid;
			String unick =  settings.getString("unick", null);
			if(unick != null) {
				u.nickname = unick;
			}
			// A stored 0, or no stored sex, keeps the profile's default sex.
			char sex = (char) settings.getInt("usex", 0);
			if(sex != '\0') {
				u.sex = sex;
			}
			String birthday = settings.getString("birthday", null);
			if(birthday != null){
				try {
					AppLog.debug("VkuLoginUserMgr", "birthday:" + birthday);
					// A value that fails to parse is printed and the birthday stays unset, while
					// the other fields still load.
					u.birthday = DateFormat.getDateInstance().parse(birthday);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			u.rmsgCount = settings.getInt("rmsg", 0);
			u.userType = settings.getString("utype", null);
			
			ImageCache.getInstance().putObject("login_user".hashCode(), u);
			AnalyticsManager am = AnalyticsManager.getInstance(context);
			if(am!=null&&u!=null){
				am.setUserInfo(u.uid, u.nickname, u.sex, u.birthday);
			}
		}
	}
	
	/**
	 * Removes both keys of a known type in one commit; other types change nothing.
	 */
	public static void clearSnsInfo(Context context, int type) {
		SharedPreferences settings = context.getSharedPreferences("vku_setup",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		String prefix = null;
		switch (type) {
		case 1:
			prefix = "sina_v2:";
			break;
		case 2:
			prefix = "renren:";
			break;
		case 3:
			prefix = "tencent:";
			break;
		case 5:
			prefix = "netease:";
			break;
		}		
		if (prefix != null) {
			editor.remove(prefix + "access_token");
			editor.remove(prefix + "access_secret");
			editor.commit();
		}
	}

	// 获取当前用户的type，如果当前未登录则返回null
	public static String getUserType(){
		UserProfile u = getCachedUser();
		return u != null ? u.userType : null;
	}
	
	/**
	 * 获取系统当前登录用户的nickname，如果用户未登录则返回null。
	 * 应用在用户登录成功后，一般都会执行{@link #saveUser(Context,UserProfile)}方法来完善并持久化用户的信息。
	 * @return 系统当前登录用户的nickname
	 */
	public static String getNickname(){
		UserProfile u = getCachedUser();
		return u != null ? u.nickname : null;
	}
	
	/**
	 * 获取系统当前登录用户的性别，如果用户未登录则返回'S'。
	 * 应用在用户登录成功后，一般都会执行{@link #saveUser(Context,UserProfile)}方法来完善并持久化用户的信息。
	 * @return 系统当前登录用户的性别
	 */
	public static char getSex(){
		UserProfile u = getCachedUser();
		return u != null ? u.sex : 'S' ;
	}

	public synchronized static void addFavoriteCount(int count){
		UserProfile u = getCachedUser();
		if(u!=null){
			u.likeCount+=count;
			if(u.likeCount<0){
				u.likeCount = 0;
			}
		}
	}
	
	/**
	 * Storing null under the key makes the getters treat the user as a guest, and editor.clear()
	 * wipes the whole "vku_setup" file, SNS tokens included.
	 */
	public static void logout(Context context){
		ImageCache.getInstance().putObject("login_user".hashCode(), null);
		SharedPreferences settings = context.getSharedPreferences("vku_setup",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.clear();
		editor.commit();
		AnalyticsManager am = AnalyticsManager.getInstance(context);
		if(am!=null){
			am.cleanUserInfo();
		}
	}
	
	/**
	 * Single read point for the cached profile; the cast requires anything stored under this key
	 * to be a UserProfile or null.
	 */
	private static UserProfile getCachedUser(){
		return (UserProfile)ImageCache.getInstance().getObject(
				"login_user".hashCode());
	}

	/**
	 * 返回系统当前登录用户是否为PaiKe用户。
	 * @return 系统当前登录用户是否为PaiKe用户
	 */
	public static boolean isPaike() {
		String t = getUserType();
		return t != null && t.equals("paike");
	}

	/**
	 * 当前用户未登录时提示网络错误。
	 * @return 当前用户是否未登录
	 */
	public static boolean reportOfflineIfGuest(Context context){
		// Compares by reference with DataConstants.EMPTY, the object getUserId returns for guests;
		// the getUserId call may itself start a device-user login.
		String uid = getUserId();
		if(uid==DataConstants.EMPTY){
			Toast.makeText(context, context
					.getString(R.string.error_network),
					Toast.LENGTH_SHORT).show();
			return true;
		}
		return false;
	}
}
