/*
 * Downloads SDK configuration from the server, copies each recognised field into LocalStore, and
 * replaces the intercept device and app lists. refreshConfig tries the primary host first and
 * falls back to the backup. obtainConfig does one POST that sends the stored config and intercept
 * versions, then parses the JSON reply. Fields that are absent from the reply, or that hold their
 * sentinel value, leave the stored value unchanged.
 */
package com.quararex.mobilelogin;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

public class ObtainConfigService {

	private static final String LOG_TAG = "ObtainConfigService";

	/**
	 * Changes the shared SdkConfig.HOSTS table: when only the backup answers, it is copied into
	 * the primary slot, so later requests such as GuidService.acquireGuid go to it. If neither
	 * host answers, nothing changes.
	 */
	public static void refreshConfig(Context context) {
		// 判断主域名是否可用，如果不可用直接试备用域名
		boolean isOk = false;
		isOk = obtainConfig(context, SdkConfig.HOSTS[SdkConfig.PRIMARY]);
		if (!isOk) {
			// 主域名不可用，试备用域名
			isOk = obtainConfig(context, SdkConfig.HOSTS[SdkConfig.BACKUP]);
			if (isOk) // 备用域名可用,将其当作主域名使用
			{
				SdkConfig.HOSTS[SdkConfig.PRIMARY] = SdkConfig.HOSTS[SdkConfig.BACKUP];
			}
		}
	}

	// 请求config信息,返回为true代表请求成功
	private static boolean obtainConfig(Context context, String baseUrl) {
		boolean isOk = false;

		String url = SdkConfig.BASE_PATH + "/config/obtain.shtm";
		// 获取本地已保存的configVersion版本号
		String configVersion = LocalStore.getConfig(context, "conf_configVersion");
		// 获取本地已保存的短信拦截的版本号
		String smsInterceptVersion = LocalStore.getConfig(context, "conf_smsInterceptVersion");
		// 发送请求servlet的参数
		String params = "";
		// A missing or empty intercept version is sent as 0, while configVersion is sent only when
		// a value is stored, e.g. params becomes smsInterceptVersion=0&configVersion=12.
		if(StringUtil.isEmpty(smsInterceptVersion)){
			smsInterceptVersion = "0";
		}
		params = "smsInterceptVersion=" + smsInterceptVersion;
		if (configVersion != null) {
			params += "&configVersion=" + configVersion;
		}
		// Uses the baseUrl passed in rather than reading SdkConfig.HOSTS, so refreshConfig can aim
		// each attempt at one host.
		HttpResult result = HttpClient.post(context, baseUrl, url, params, RequestMode.DEFAULT);

		if (result.isSuccess()) {
			String responseStr = result.getBody();
			LogUtil.debug(LOG_TAG, "" + baseUrl + url + params + "" + responseStr + "]");
			if (responseStr != null && responseStr.length() > 0) {
				JSONObject data = null;
				try {
					data = new JSONObject(responseStr);
				}
				catch (Exception e) {
					LogUtil.debugError(LOG_TAG, "" + responseStr + "", e);
				}
				if (data == null) {
					return isOk;
				}
				try {
					// 获取config版本号
					long long_configVersion = data.optLong("configVersion", -1);
					// The numeric timings below are saved only when positive; a zero, negative or
					// missing value keeps the stored setting.
					if (long_configVersion > 0) {
						LocalStore.putConfig(context, "conf_configVersion", "" + long_configVersion, true); // 本地：保存configVersion
						LogUtil.debug(LOG_TAG, "configVersion = " + long_configVersion);
					}

					// 获取需要读取短信的超时时间
					long long_timeoutReadSms = data.optLong("timeoutReadSMS", -1);
					if (long_timeoutReadSms > 0) {
						LocalStore.putConfig(context, "conf_timeoutReadSMS", "" + long_timeoutReadSms, true); // 本地：保存超时时间
						LogUtil.debug(LOG_TAG, "mobileLoginWithReadSms = " + long_timeoutReadSms);
					}

					// 获取尝试登录的超时时间
					long long_timeoutTryLogin = data.optLong("timeoutTryLogin", -1);
					if (long_timeoutTryLogin > 0) {
						LocalStore.putConfig(context, "conf_timeoutTryLogin", "" + long_timeoutTryLogin, true); // 本地：保存超时时间
						LogUtil.debug(LOG_TAG, "timeoutMobileLoginWithoutReadSms = " + long_timeoutTryLogin);
					}

					// 获取首次尝试前的等待时间
					long long_intevalFirstTry = data.optLong("intevalFirstTry", -1);
					if (long_intevalFirstTry > 0) {
						LocalStore.putConfig(context, "conf_intevalFirstTry", "" + long_intevalFirstTry, true); //本地：保存时间间隔
						LogUtil.debug(LOG_TAG, "mobileLoginIntevalFirstTryLogin = " + long_intevalFirstTry);
					}

					// 获取再次尝试的时间间隔
					long long_intevalNextTry = data.optLong("intevalNextTry", -1);
					if (long_intevalNextTry > 0) {
						LocalStore.putConfig(context, "conf_intevalNextTry", "" + long_intevalNextTry, true); //本地：保存时间间隔
						LogUtil.debug(LOG_TAG, "mobileLoginIntevalNextTryLogin = " + long_intevalNextTry);
					}

					// GUID的超时时间
					long long_timeoutGuid = data.optLong("timeoutGuid", -1);
					if (long_timeoutGuid > 0) {
						LocalStore.putConfig(context, "conf_timeoutGuid", "" + long_timeoutGuid, true); //本地：保存超时时间
						LogUtil.debug(LOG_TAG, "intevalGuidTimeout = " + long_timeoutGuid);
					}

					// 获取读取短信的轮询时间间隔
					long long_intevalReadSms = data.optLong("intevalReadSMS", -1);
					if (long_intevalReadSms > 0) {
						LocalStore.putConfig(context, "conf_intevalReadSMS", "" + long_intevalReadSms, true); //本地：保存时间间隔
						LogUtil.debug(LOG_TAG, "mobileLoginIntevalReadSms = " + long_intevalReadSms);
					}

					// 登录后，获取用户必须填写反馈的时间间隔
					long long_timeoutMustLoginFeedback = data.optLong("timeoutMustLoginFeedback", -1);
					if (long_timeoutMustLoginFeedback > 0) {
						LocalStore.putConfig(context, "conf_timeoutMustLoginFeedback", "" + long_timeoutMustLoginFeedback, true); //本地：保存超时时间
						LogUtil.debug(LOG_TAG, "timeoutMustLoginFeedback = " + long_timeoutMustLoginFeedback);
					}
					
					//登录反馈弹出次数
					long long_LoginFeedbackpopTimes = data.optInt("loginFeedbackPopTimes", -9);
					if (long_LoginFeedbackpopTimes != -9) {
						LocalStore.putConfig(context, "conf_loginFeedbackPopTimes", "" + long_LoginFeedbackpopTimes, true);
						LogUtil.debug(LOG_TAG, "loginFeedbackPopTimes = " + long_LoginFeedbackpopTimes);
					}
					
					//读取国家码，如果读取不到，则不修改
					String countryCode = data.optString("countryCode");
					if(StringUtil.isNotEmpty(countryCode)) {
						LocalStore.putConfig(context, "conf_countryCode", "" + countryCode, true);
						LogUtil.debug(LOG_TAG, "countryCode = " + countryCode);
					}
					
					//判断是否有快速回调
					String fastBack = data.optString("fastCallBack");
					if(!StringUtil.isEmpty(fastBack)){
						LocalStore.saveFastCallback(context, fastBack);
					}

					// 获取guid超时判断时间
					long long_timeoutToExpire = data.optLong("timeoutToExp", -999);
					if (long_timeoutToExpire != -999) {
						LocalStore.putConfigValue(context, "conf_timeoutToExp", "" + long_timeoutToExpire, true, true);
					}
					
					//获取强制登录开关
					int int_isSrvStrongUpload = data.optInt("strongLogin", -1);
					if(int_isSrvStrongUpload != -1){
						LocalStore.putConfigValue(context, "conf_strongLogin", "" + int_isSrvStrongUpload, true, true);
					}

					// isNull is true both for a missing key and for JSON null, so either case
					// leaves the stored version alone.
					if(!data.isNull("smsInterceptVersion")){
						String smsInterceptVersionValue = data.getString("smsInterceptVersion");
						LocalStore.putConfig(context, "conf_smsInterceptVersion", smsInterceptVersionValue, true);
					}

					if (!data.isNull("smsInterceptDevice")){
						try{
							String smsInterceptDeviceValue = data.getString("smsInterceptDevice");
							JSONArray jsonSmsInterceptDeviceArray = new JSONArray(smsInterceptDeviceValue);
							// 解析拦截短信的机型
							// 清空已有的机型
							InterceptDeviceDao.clear(context);

							for(int i=0;i<jsonSmsInterceptDeviceArray.length();i++){
								JSONObject deviceObj = jsonSmsInterceptDeviceArray.getJSONObject(i);
								String deviceName = deviceObj.getString("device");
								String osVersion = deviceObj.getString("osVersion");

								InterceptDeviceDao.add(context, new InterceptDevice(deviceName,osVersion));
							}

						}catch(Exception e){
							LogUtil.debugError(LOG_TAG,"获取smsInterceptDevice出错: ",e);
						}
					}
					if (!data.isNull("smsInterceptApp")){
						try{
							String smsInterceptAppValue = data.getString("smsInterceptApp");
							JSONArray jsonSmsInterceptAppArray = new JSONArray(smsInterceptAppValue);
							// 解析拦截短信的软件的名字和版本号

							InterceptAppDao.clear(context);
							for(int i=0;i<jsonSmsInterceptAppArray.length();i++){
								JSONObject appPackageObj = jsonSmsInterceptAppArray.getJSONObject(i);
								String appPackageName = appPackageObj.getString("appPackage");
								String appName = appPackageObj.getString("appName");
								String appVersion = appPackageObj.getString("appVersion");

								InterceptAppDao.add(context, new InterceptApp(appPackageName, appName, appVersion));
							}
						}catch(Exception e){
							LogUtil.debugError(LOG_TAG,"获取smsInterceptApp出错: ",e);
						}
					}
				}
				catch (Exception e) {
					LogUtil.debugError(LOG_TAG, "" + responseStr + "", e);
				}
				isOk = true;
			}
		}
		return isOk;
	}
}
