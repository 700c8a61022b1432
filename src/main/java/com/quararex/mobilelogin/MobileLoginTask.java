/*
 * Runs one SIM-based login on a background thread and reports the outcome to a LoginCallback on
 * the main thread. runLogin takes a shared lock, and doLogin checks the SIM before trying, in
 * order, a stored login, a login by reading an SMS code for a known phone, and finally an upstream
 * SMS followed by polling the server. Each step records a Report into its own field, and
 * onLoginFinished submits the non-null ones when the task completes. LoginLock, LoginState and
 * LoginProgress.mode are static state shared with other code.
 */
package com.quararex.mobilelogin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.quararex.mobilelogin.api.ResultCodes;
import com.quararex.mobilelogin.api.callback.LoginCallback;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MobileLoginTask extends BaseAsyncTask {

	private boolean debug;
	private Context context;
	LoginCallback callback;
	private String phone;
	private boolean smsPhase;

	/**
	 * Bound to the main looper, so every callback.onResult runs on the UI thread whichever thread
	 * posts it.
	 */
	private Handler handler;

	/**
	 * Each step's Report is kept until onLoginFinished, which submits the non-null ones in a fixed
	 * order.
	 */
	private Report startReport = null;
	private Report smsReport = null;
	private Report fallbackReport = null;
	private Report guidReport = null;
	private Report smsSendReport = null;
	private Report loginReport = null;
	private Report smsSuccessReport = null;
	private Report readSmsReport = null;
	private Report ssnReport = null;
	private Report waitReport = null;
	private Report resultReport = null;

	public MobileLoginTask(Context context, LoginCallback callback, boolean debug, String phone) {
		this.context = context;
		this.callback = callback;
		this.debug = debug;
		this.phone = phone;

		handler = new Handler(Looper.getMainLooper());
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return runLogin((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		onLoginFinished((Integer) result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (debug) {
			LoginProgress.show(context, "");
		}
	}

	protected Integer runLogin(String... params) {
		// When another login holds the lock, this task returns LOGIN_BUSY without calling doLogin,
		// and onLoginFinished then skips the release.
		if (!LoginLock.tryAcquire()) {
			notifyResult(context, ResultCodes.LOGIN_BUSY, null, null, null);
			return ResultCodes.LOGIN_BUSY;
		}
		int resultCode = doLogin();
		if (resultCode != 0) {
			LoginState.reset();
		} else {
			LoginState.setLoggedIn(true);
		}
		return resultCode;
	}

	protected void onLoginFinished(Integer result) {
		super.onPostExecute(result);
		if (debug) {
			LoginProgress.dismiss();
		}

		// A task that found another login running never held the lock.
		if (result != ResultCodes.LOGIN_BUSY) {
			LoginLock.release();
		}

		LogUtil.debug("MobileLoginTask", "mobilelogin onPostExecute code " + result);

		submitReport(startReport);
		submitReport(smsReport);
		submitReport(fallbackReport);
		submitReport(guidReport);
		submitReport(smsSendReport);
		submitReport(loginReport);

		submitReport(smsSuccessReport);
		submitReport(readSmsReport);
		submitReport(ssnReport);
		submitReport(waitReport);
		submitReport(resultReport);

		RootHandler.flush(context, null);
	}

	private int doLogin() {
		int resultCode;
		// The pre-checks run in this order, and each failing one posts its own result code and
		// stops; the SIM operator check refuses only when the operator lacks the 460 prefix and
		// the country code is not an exact empty string.
		if (StringUtil.isEmpty(LocalStore.getImsi(context))) {
			notifyResult(context, ResultCodes.NO_IMSI, null, null, null);
			return ResultCodes.NO_IMSI;
		}

		// 如果没有手机卡，直接返回错误
		if (SimUtil.hasSimCard(context) == false) {
			notifyResult(context, ResultCodes.NO_SIM, null, null,null);
			return ResultCodes.NO_SIM;
		}

		// 根据网络运营商判断
		if(SimUtil.isNetworkOperatorAllowed(context) == false){
			notifyResult(context, ResultCodes.NETWORK_OPERATOR_REFUSED, null, null, null);
			return ResultCodes.NETWORK_OPERATOR_REFUSED;
		}

		// 根据sim卡运营商判断
		if(SimUtil.isChinaMobileSim(context) == false && SimUtil.isCountryCodeEmpty(context) == false) {
			notifyResult(context, ResultCodes.SIM_OPERATOR_REFUSED, null, null, null);
			return ResultCodes.SIM_OPERATOR_REFUSED;
		}

		// 已有登录信息, 无需发短信
		LoginInfo loginInfo = LocalStore.getLoginInfo(context);
		// A stored login skips both SMS paths; reportStep logs in with its session and SMS
		// content.
		if (loginInfo != null) {
			LocalStore.refreshLoginInfo(context);
			if (LoginProgress.mode != 15) {
				LoginProgress.mode = 33;
			}
			return reportStep(loginInfo.getSession(), loginInfo.getSmsContent());
		}

		long start = System.currentTimeMillis();

		Stopwatch stopwatch = Stopwatch.create().start();
		// This session is used only by the read-SMS path; the upstream path creates a fresh one
		// below.
		String session = SessionUtil.newSession(this.context);
		String smsContent;
		stopwatch.stop();

		// 通过读取短信验证
		if (LocalStore.isReadSmsEnabled(context)) {
			// readPhone turns an empty stored phone into null, so only a stored number enters this
			// path.
			String readPhone = readPhone(context);
			
			if (!StringUtil.isEmpty(readPhone)) {
				readSmsReport = Report.create(context, 35, "", stopwatch.getStartTime(), 0, stopwatch.getElapsed(), session);

				stopwatch = Stopwatch.create().start();
				ApiResult ret = LoginApi.requestPhoneLogin(context, readPhone, session, false);
				stopwatch.stop();

				resultCode = ret.code;
				
				ssnReport = new Report(context, 35, "110", stopwatch.getStartTime(), 0, stopwatch.getElapsed(), resultCode != 0 ? ret.message : "");

				// Any failure in this block, either a rejected phone login or no SMS before the
				// timeout, falls through to the upstream SMS path.
				if (resultCode == 0) {
					stopwatch = Stopwatch.create().start();
					int count = 0;
					long smsTimeout = ConfigValues.getReadSmsTimeout(context);
					long smsTryInterval = ConfigValues.getReadSmsInterval(context);
					long smsStart = System.currentTimeMillis();
					try {
						Thread.sleep(ConfigValues.getFirstTryInterval(context));
					} catch (InterruptedException exception) {
					}
					// At least one read always happens after the first wait, and reads then repeat
					// every smsTryInterval until content arrives or more than smsTimeout has
					// passed since smsStart. For example, timeout 5000, interval 2000 and a first
					// wait of 1000 give reads at about 1000, 3000, 5000 and 7000 ms, so count is
					// 4.
					while (true) {
						count++;
						smsContent = LoginApi.readSmsCode(context, start);
						if (StringUtil.isEmpty(smsContent) && (System.currentTimeMillis() - smsStart <= smsTimeout)) {
							try {
								Thread.sleep(smsTryInterval);
							} catch (InterruptedException exception) {
							}
							continue;
						}
						stopwatch.stop();
						waitReport = new Report(context, 35, "130", stopwatch.getStartTime(), StringUtil.isEmpty(smsContent) ? -1 : 0, stopwatch.getElapsed(), count);
						break;
					}

					if (!StringUtil.isEmpty(smsContent)) {
						// The callback is posted here, before verifyLogin runs, so the code
						// doLogin returns comes from verifyLogin, while the callback carries the
						// result of notifyResult's own fetchLoginResult call.
						notifyResult(context, 0, session, smsContent, null);

						stopwatch = Stopwatch.create().start();
						ret = LoginApi.verifyLogin(context, session, smsContent, null);
						stopwatch.stop();

						resultCode = ret.code;
						
						resultReport = new Report(context, 35, "120", stopwatch.getStartTime(), resultCode, stopwatch.getElapsed(), resultCode != 0 ? ret.message : "");

						smsPhase = true;
						if (LoginProgress.mode != 15) {
							LoginProgress.mode = 35;
						}

						return resultCode;
					}
				}
			}
		}

		stopwatch = Stopwatch.create().start();
		session = SessionUtil.newSession(this.context);
		stopwatch.stop();
		
		if (LoginProgress.mode != 15) {
			LoginProgress.mode = 30;
		}
		guidReport = Report.create(context, 30, "", stopwatch.getStartTime(), 0, stopwatch.getElapsed(), session);
		// 获取上行用短信
		String smsText = LoginApi.buildUpstreamSms(context, session, true);

		// 发送短信
		stopwatch = Stopwatch.create().start();
		// A non-zero send result is reported and returned at once, with no polling.
		resultCode = LoginApi.sendSms(context, smsText);
		stopwatch.stop();
		smsSendReport = new Report(context, 30, "120", stopwatch.getStartTime(), resultCode, stopwatch.getElapsed());

		if (resultCode != 0) {
			notifyResult(context, resultCode, null, null, null);
			return resultCode;
		}

		// With fast callback the caller hears about the sent SMS now, and the polling result below
		// is returned but not posted again.
		boolean fastCallback = LocalStore.isFastCallback(context);
		if (fastCallback) {
			notifyResult(context, resultCode, session, null,null);
		}

		// 发送短信成功,发起登录请求
		LogUtil.debug("MobileLoginTask", "发送短信成功, 短信内容: " + smsText);

		// 提交登录
		stopwatch = Stopwatch.create().start();
		// tryStart is taken before the first wait, so the timeout covers that wait too.
		long tryStart = System.currentTimeMillis();
		LogUtil.debug("MobileLoginTask", "");

		String logs = "";
		int count = 1;
		long tryTimeout = ConfigValues.getTryLoginTimeout(context);
		long tryInterval = ConfigValues.getNextTryInterval(context);
		String detail;
		List<Long> attemptTimes = new ArrayList<Long>(0);
		long lastReportStartTime = System.currentTimeMillis();
		long lastReportEndTime = System.currentTimeMillis();

		try {
			Thread.sleep(ConfigValues.getFirstTryInterval(context));
		} catch (InterruptedException exception1) {
		}

		detail = "";

		// 在超时之前重试可重试的返回码
		while (true) {
			lastReportStartTime = System.currentTimeMillis();
			ApiResult attempt = LoginApi.verifyLogin(context, session, "", "");
			lastReportEndTime = System.currentTimeMillis(); 
			attemptTimes.add(lastReportEndTime - lastReportStartTime);
			
			logs += attempt.message + ",";
			resultCode = attempt.code;
			detail = attempt.detail;
			// Stops on success or on any code outside SdkConfig.RETRY_CODES; retryable codes
			// repeat until more than tryTimeout has passed. For example, timeout 10000, first wait
			// 2000, interval 3000 and instant calls give attempts at 2000, 5000, 8000 and 11000
			// ms, after which the timeout ends the loop with count 4.
			if(resultCode == 0 || !SdkConfig.RETRY_CODES.contains(attempt.code)) {
				break;
			}
			// On timeout the last code is kept but detail is cleared, so notifyResult falls back
			// to the generic message for that code.
			if (System.currentTimeMillis() - tryStart > tryTimeout) {
				LocalStore.saveRetryState(context, LocalStore.getRetryState(context));
				detail = "";
				break;
			}
			count++;
			try {
				Thread.sleep(tryInterval);
			} catch (InterruptedException exception) {
			}
		}

		stopwatch.stop();
		// attemptTimes holds one duration per verifyLogin call, and logs joins their messages,
		// each followed by a comma.
		loginReport = new Report(context, 30, "150", stopwatch.getStartTime(),  resultCode, stopwatch.getElapsed(), count, attemptTimes, StringUtil.nullToEmpty(logs));

		if (!fastCallback) {
			notifyResult(context, resultCode, session, null, detail);
		}

		return resultCode;
	}

	private String readPhone(Context context) {
		String phone = LocalStore.getPhone(context);
		if (StringUtil.isEmpty(phone)) {
			phone = null;
		}
		return phone;
	}

	/**
	 * Called only by reportStep, whatever the code is: it releases the lock, posts the code with
	 * loginType, and builds startReport unless mode is 15.
	 */
	private void notifyFailure(Context context, int resultCode, String loginType) {
		LoginLock.release();
		if (debug) {
			LoginProgress.dismiss();
		}

		final int fResultCode = resultCode;
		final String fLoginType = loginType;
		handler.post(new Runnable() {

			@Override
			public void run() {
				if (callback != null) {
					callback.onResult(fResultCode, 0, ResultCodes.getMessage(fResultCode), null, fLoginType, smsPhase);
				}
			}
		});

		if (LoginProgress.mode != 15) {
			long elapsed = new Date().getTime() - LoginProgress.startTime.getTime();
			int count = 1;
			int status = resultCode;
		
			startReport = new Report(this.context, 33, "0", LoginProgress.startTime.getTime(), status, elapsed, count, StringUtil.nullToEmpty(loginType));
		}
	}

	/**
	 * On code 0, the posted code and login type come from fetchLoginResult, not from resultCode; a
	 * non-zero code posts the given message, or the generic one for that code. The lock is
	 * released for every code except LOGIN_BUSY.
	 */
	private void notifyResult(Context context, int resultCode, String session, String smsContent, String message) {
		if (StringUtil.isEmpty(message)) {
			message = ResultCodes.getMessage(resultCode);
		}

		if (resultCode != ResultCodes.LOGIN_BUSY) {
			LoginLock.release();
		}
		if (debug) {
			LoginProgress.dismiss();
		}

		String loginType = null;

		if (resultCode == 0) {
			ApiResult loginResult = LoginApi.fetchLoginResult(context, session, smsContent, true);
			final int fLoginCode = loginResult.code;
			final String fLoginMessage = ResultCodes.getMessage(fLoginCode);

			if (fLoginCode == 0) {
				loginType = loginResult.message;
			}

			final String fLoginType = loginType;

			handler.post(new Runnable() {

				@Override
				public void run() {
					if (callback != null) {
						callback.onResult(fLoginCode, 0, fLoginMessage, null, fLoginType, smsPhase);
					}
				}
			});
		} else {
			final int fResultCode = resultCode;
			final String fMessage = message;
			handler.post(new Runnable() {

				@Override
				public void run() {
					if (callback != null) {
						callback.onResult(fResultCode, 0, fMessage, null, null, smsPhase);
					}
				}

			});
		}
		if (LoginProgress.mode != 15) {
			long elapsed = new Date().getTime() - LoginProgress.startTime.getTime();

			int status = resultCode;
			int count = 0;

			// The report kind follows smsPhase at the moment of this call, and smsPhase is set
			// true only after verifyLogin on the read-SMS path.
			if (smsPhase) {
				smsSuccessReport = new Report(this.context, 35, "0", LoginProgress.startTime.getTime(), status, elapsed, count, StringUtil.nullToEmpty(loginType));
			} else {
				fallbackReport = new Report(this.context, 30, "0", LoginProgress.startTime.getTime(), status, elapsed, count, StringUtil.nullToEmpty(loginType));
			}

		}
	}

	private int reportStep(String session, String smsContent) {
		Stopwatch stopwatch = Stopwatch.create().start();
		ApiResult result = LoginApi.loginWithSession(this.context, session, smsContent);

		final int resultCode = result.code;

		String loginType = null;
		if (resultCode == 0) {
			loginType = result.message;
		}

		stopwatch.stop();

		// Records the stored-login attempt; loginType is kept only when the login succeeded.
		smsReport = new Report(context, 33, "120", stopwatch.getStartTime(), resultCode, stopwatch.getElapsed(), 1, StringUtil.nullToEmpty(loginType));
		
		this.notifyFailure(context, resultCode, loginType);
		return resultCode;
	}

	/**
	 * When mode is 15, each report is relabelled as type 15 with a suffix on its code; for
	 * example, type 30 with code 120 becomes code 12003, and any other type with code 120 gets
	 * 12005.
	 */
	private void finishReport(Report report) {
		if (report != null && LoginProgress.mode == 15) {
			if (report.getType() == 30) {
				report.setCode(report.getCode() + "03");
			} else {
				report.setCode(report.getCode() + "05");
			}
			report.setType(15);
		}
	}

	/**
	 * Null reports, from steps that never ran, are skipped.
	 */
	private void submitReport(Report report) {
		if (report != null) {
			finishReport(report);
			RootHandler.submit(context, report);
		}
	}
}
