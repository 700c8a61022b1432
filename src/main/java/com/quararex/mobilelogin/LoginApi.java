package com.quararex.mobilelogin;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.telephony.SmsManager;

import com.quararex.mobilelogin.api.ResultCodes;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The sign-in service's calls and the SMS the login sends and reads. */
public class LoginApi {
	private static final Pattern SMS_CODE = Pattern.compile("\\d{4,8}");

	/** The device's part of the GUID request's query. */
	public static String getDeviceParams(Context context) {
		return "&model=" + encode(Build.MODEL) + "&os=" + encode(Build.VERSION.RELEASE);
	}

	/** Asks the service to send a code SMS to the phone for the session. */
	public static ApiResult requestPhoneLogin(Context context, String phone, String session, boolean withGuid) {
		return call(context, "/login/phone.shtm", "phone=" + encode(phone) + "&session=" + encode(session), withGuid);
	}

	/** Checks the session: with the SMS code read, or (sms empty) whether the upstream SMS has arrived. */
	public static ApiResult verifyLogin(Context context, String session, String sms, String phone) {
		return call(context, "/login/verify.shtm", "session=" + encode(session) + "&sms=" + encode(sms) + "&phone=" + encode(phone), false);
	}

	/** The sign-in session (message) that the verified login session gives. */
	public static ApiResult fetchLoginResult(Context context, String session, String sms, boolean withGuid) {
		return call(context, "/login/result.shtm", "session=" + encode(session) + "&sms=" + encode(sms), withGuid);
	}

	/** The sign-in session (message) for a stored login. */
	public static ApiResult loginWithSession(Context context, String session, String sms) {
		return call(context, "/login/session.shtm", "session=" + encode(session) + "&sms=" + encode(sms), true);
	}

	/** The code in the newest inbox SMS received after since (ms), or null. */
	public static String readSmsCode(Context context, long since) {
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(Uri.parse("content://sms/inbox"), new String[] { "body" }, "date > ?", new String[] { String.valueOf(since) }, "date DESC");
			while (cursor != null && cursor.moveToNext()) {
				Matcher code = SMS_CODE.matcher(StringUtil.nullToEmpty(cursor.getString(0)));
				if (code.find()) {
					return code.group();
				}
			}
		} catch (RuntimeException e) {
			LogUtil.debugError("LoginApi", "readSmsCode", e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}

	/** The upstream SMS text: the session, or "guid:" and the session DES-encrypted with the GUID key. */
	public static String buildUpstreamSms(Context context, String session, boolean withGuid) {
		Guid guid = LocalStore.loadGuid(context);
		return withGuid && guid != null ? guid.guid + ":" + DesSdkUtil.encrypt(session, guid, context) : session;
	}

	public static int sendSms(Context context, String text) {
		try {
			SmsManager.getDefault().sendTextMessage(SdkConfig.SMS_NUMBER, null, text, null, null);
			return 0;
		} catch (RuntimeException e) {
			LogUtil.debugError("LoginApi", "sendSms", e);
			return ResultCodes.SMS_NOT_SENT;
		}
	}

	private static ApiResult call(Context context, String path, String params, boolean withGuid) {
		Guid guid = LocalStore.loadGuid(context);
		if (withGuid && guid != null) {
			params += "&guid=" + encode(guid.guid);
		}
		HttpResult result = HttpClient.post(context, SdkConfig.HOSTS[SdkConfig.PRIMARY], SdkConfig.BASE_PATH + path, params, RequestMode.DEFAULT);
		if (result.isSuccess()) {
			try {
				JSONObject json = new JSONObject(result.getBody());
				return new ApiResult(json.optInt("resultCode", ResultCodes.NETWORK_ERROR), json.optString("message", null), json.optString("detail", null));
			} catch (JSONException e) {
				LogUtil.debugError("LoginApi", path, e);
			}
		}
		return new ApiResult(ResultCodes.NETWORK_ERROR, ResultCodes.getMessage(ResultCodes.NETWORK_ERROR), null);
	}

	private static String encode(String value) {
		return Uri.encode(StringUtil.nullToEmpty(value));
	}
}
