/*
 * Receives the result of a login through OpenApi and drives the Login screen through its handler
 * and activity results. It always posts message 5 first, then branches on code. Code 0 with a
 * non-empty sessionId stores the account's phone number and posts message 6 carrying the session
 * id. Two pairs of listed codes open VkuLoginWoa for request code 2, one pair with a verification
 * action set. Any other code is only logged.
 */
package com.mirovik.video;

import android.content.Intent;

import com.mirovik.vku.data.AppLog;
import com.quararex.account.AccountInfo;
import com.quararex.sdk.login.OpenApi;
import com.quararex.sdk.login.callback.LoginCallback;

class VkuLoginCallback implements LoginCallback {
	final WoaLoginClickListener woaLoginClickListener;
	
	VkuLoginCallback(WoaLoginClickListener woaLoginClickListener) {
		this.woaLoginClickListener = woaLoginClickListener;
	}

	@Override
	public void onLoginResult(int code, String message, final String sessionId) {
		woaLoginClickListener.login.handler.sendEmptyMessage(5);
		// sessionId appears in the log only as asterisks or null, so the log shows whether one
		// came back but not its value.
		AppLog.debug("VkuLogin", "mobileLogin callBack code=" + code + ", message=" + message + ", sessionId=" + (sessionId == null ? null : "***"));
		AppLog.info("VkuLogin", "OpenAPI.loginStat " + OpenApi.loginStat(code));
		switch (code) {
			case 0:
				// Code 0 with a null or empty sessionId posts nothing beyond the earlier message
				// 5.
				if (sessionId != null && sessionId.length() != 0) {
					woaLoginClickListener.login.phoneNumber = AccountInfo.getInstance().getPhoneNumber();
					AppLog.debug("VkuLogin", "onActivityResult sessionId=" + "***" + ", phoneNumber=" + woaLoginClickListener.login.phoneNumber);
					woaLoginClickListener.login.handler.sendMessage(woaLoginClickListener.login.handler.obtainMessage(6, sessionId));
				} 
				break;
			case -10801102:
			case -10256303:
				Intent intent1 = new Intent(woaLoginClickListener.login, VkuLoginWoa.class);
				intent1.setAction("android.intent.action.VERIFY_VALCODE");
				woaLoginClickListener.login.startActivityForResult(intent1, 2);
				break;
			case -10801101:
			case -10801004:
				Intent intent2 = new Intent(woaLoginClickListener.login, VkuLoginWoa.class);
				woaLoginClickListener.login.startActivityForResult(intent2, 2);
				break;
			default:
				AppLog.debug("VkuLogin", "sessionId has some problem \n");
		}
	}

}
