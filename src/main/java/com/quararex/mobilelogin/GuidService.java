/*
 * Fetches and persists the device guid and its key. loadGuid reads the stored one, and acquireGuid
 * asks the server for a new one on the primary host, then writes the guid, session, SMS login
 * status, guid time and phone into LocalStore. saveGuid and clearSession write to the same store
 * directly. A null return from acquireGuid means no usable reply came back after two tries.
 */
package com.quararex.mobilelogin;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class GuidService {
	private static final String LOG_TAG = "GuidService";

	public static Guid loadGuid(Context context) {
		return LocalStore.loadGuid(context);
	}

	/**
	 * 向服务器请求guid
	 * 
	 * @param context
	 * @param optype 操作类型
	 * @return
	 */
	public static Guid acquireGuid(Context context, String optype) {
		String ismi = LocalStore.getImsi(context);
		String fingerPrint = LoginApi.getDeviceParams(context);
		String baseUrl = SdkConfig.HOSTS[SdkConfig.PRIMARY];
		String url = SdkConfig.BASE_PATH + "/accquirguid/guid.shtm";
		// 移动登录使用的参数
		String params = "";
		// Without an IMSI the request is posted with an empty parameter string.
		if (ismi != null) {

			params = "ismi=" + ismi;
			params += "" + fingerPrint;
			params += "&optype=" + optype;
		}

		Guid guid = null;
		// Up to two attempts; a transport failure, an empty body, bad JSON or a non-zero
		// resultCode moves on to the next one.
		for (int i = 0; i < 2; i++) {
			// 向服务器发起请求
			HttpResult result = HttpClient.post(context, baseUrl, url, params, RequestMode.DEFAULT);
			// 如果连接成功
			if (result.isSuccess()) {
				String responseStr = result.getBody();
				if (responseStr != null && responseStr.length() > 0) {
					try {
						JSONObject data = new JSONObject(responseStr);
						// 获取服务器返回码
						if (data.optInt("resultCode", -999) == 0) {
							String str_guid = data.optString("guid");
							String str_key = data.optString("key");
							if (!StringUtil.isEmpty(str_guid) && !StringUtil.isBlank(str_key)) {

								guid = new Guid(str_guid, str_key);
								LocalStore.saveGuid(context, guid);
							}

							String ssn = data.optString("");
							String ssnlist = data.optString("ssnlist");
							if (!StringUtil.isEmpty(ssn)) {
								LocalStore.saveSession(context, ssn, ssnlist);
							}

							// 获取服务器上的登录状态
							String str_SmsLoginStatus = data.optString("smsLoginStatus");
							if (!StringUtil.isEmpty(str_SmsLoginStatus)) {
								LocalStore.saveSmsLoginStatus(context, str_SmsLoginStatus);
							}

							// 获取服务器上的guid超时时间
							long guidTime = data.optLong("guidtime", -1);
							if (guidTime > 0) {
								Report.setGuidTime(guidTime);
							}

							// 如果服务器返回手机号，则保存
							String phone = data.optString("phone");
							if (!StringUtil.isEmpty(phone)) {
								LocalStore.savePhone(context, phone);
							}
							// Returns after the first reply with resultCode 0 even when guid or
							// key was empty, in which case the result is null and no guid was
							// saved.
							return guid;
						}
					}
					catch (JSONException e) {
						LogUtil.debugError(LOG_TAG, "", e);
						HttpClient.onRequestError(context);
					}
				}
			}
		}
		return null;
	}

	/**
	 * 保存guid
	 * @param context
	 * @param str_guid
	 * @param str_key
	 */
	public static void saveGuid(Context context, String str_guid, String str_key) {
		Guid guid = new Guid(str_guid, str_key);
		LocalStore.saveGuid(context, guid);
	}

	//清除前缀
	public static void clearSession(Context context, String phoneprefix) {
		LocalStore.clearSessionPrefix(context, phoneprefix);
	}

}
