/*
 * Signs a user in, either with an account and password or with a session id and phone number
 * handed back by another activity, and finishes with RESULT_OK once a profile comes back. Both
 * paths show the progress dialog and store the current device user id in userId. Each then passes
 * its request to TransactionManager.execute2 with a callback object that holds this activity.
 * handleLoginResult saves the profile and account, or on failure posts message 1 to handler;
 * postErrorCode posts message 2. The last account and phone number persist in the vku_setup
 * preferences between visits.
 */
package com.mirovik.video;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.LoginFilter;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.mirovik.vku.api.ImageCache;
import com.mirovik.vku.api.LoginRequest;
import com.mirovik.vku.api.ProfileResponse;
import com.mirovik.vku.api.SessionLoginRequest;
import com.mirovik.vku.api.TransactionManager;
import com.mirovik.vku.data.AppLog;
import com.mirovik.vku.data.DataConstants;
import com.mirovik.vku.data.LowerCaseFilter;
import com.mirovik.vku.data.PasswordInputFilter;
import com.mirovik.vku.data.UserManager;
import com.mirovik.vku.history.AnalyticsManager;

public class VkuLogin extends Activity {
	private final static String TAG = "VkuLogin";
	/**
	 * Preference file and keys read by restoreSavedAccount and written by saveAccount; the
	 * password key is only ever removed, never written.
	 */
	private final static String LAST_LOGIN_INFO = "vku_setup";
	private final static String LAST_LOGIN_ACCOUNT = "account";
	private final static String LAST_LOGIN_PASSWORD = "password";
	private final static String LAST_LOGIN_PHONE_NUMBER = "phone_number";

	Context context;

	private EditText accountInput;
	private EditText passwordInput;
	private TextView loginButton;

	/**
	 * Phone number from the last phone login, loaded from preferences at start or set by request 2
	 * in onActivityResult, and written back on every successful login.
	 */
	String phoneNumber;

	ProgressDialog progressDialog;

	private String account;
	private String password;

	/**
	 * Device user id read just before a request is sent, so handleLoginResult can tell whether the
	 * signed-in user changed.
	 */
	private String userId;

	private AnalyticsManager analyticsManager;
	Handler handler = new LoginHandler(this);
	
	/**
	 * Both fields are trimmed first, so input of only spaces counts as empty and shows the error
	 * toast instead of sending a request.
	 */
	final void attemptLogin() {
		account = accountInput.getText().toString().trim();
		password = passwordInput.getText().toString().trim();

		if (account == null || password == null || account.length() == 0 || password.length() == 0) {
			AppLog.debug(TAG, "invalid input");
			Toast.makeText(context, R.string.err_passwd_null, Toast.LENGTH_SHORT).show();
		} else {
			loginWithAccount(account, password);
		}
	}

	/**
	 * The dialog is dismissed only if still showing, since onPause may already have cancelled it.
	 * A response with data counts as success; a null response or one without data sends message 1
	 * to handler and leaves the activity open.
	 */
	void handleLoginResult(final ProfileResponse res) {
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}

		if (res != null && res.data != null) {
			// The profile is cached under the hash of login_user, and the account and user are
			// saved before the id check below reads UserManager.getUserId again.
			ImageCache.getInstance().putObject("login_user".hashCode(), res.data);
			saveAccount();
			UserManager.saveUser(getApplicationContext(), res.data);
			AppLog.debug(TAG, "User id is changed from " + userId + " to " + UserManager.getUserId());

			String newUserId = UserManager.getUserId();
			// When the id differs from the one captured before the request, e.g. userId was A and
			// is now B, the SNS info and the JSON data cache are cleared so data of the previous
			// user is not kept.
			if (newUserId == DataConstants.EMPTY || !newUserId.equals(userId)) {
				UserManager.clearAllSnsInfo(getApplicationContext());
				VKuApplication.getJsonDataCache().edit().clear().commit();
			}

			// Announces the login with the action_login broadcast before closing with RESULT_OK
			// for the caller.
			Intent intent = new Intent();
			intent.setAction("action_login");
			sendBroadcast(intent);

			AppLog.debug(TAG, "vku login - finish");
			setResult(Activity.RESULT_OK);
			finish();
		} else {
			AppLog.debug(TAG, "login failed");
			Message message = Message.obtain();
			message.what = 1;
			handler.sendMessage(message);
		}
	}

	/**
	 * Signs in with a session id instead of a password, as request 2 in onActivityResult does;
	 * like loginWithAccount, it captures the device user id in userId before sending.
	 */
	void loginWithSession(String sessionId) {
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}

		SessionLoginRequest req = new SessionLoginRequest();
		req.sessionId = sessionId;
		req.deviceUid = UserManager.getUserId();
		userId = req.deviceUid;
		TransactionManager tm = TransactionManager.getInstance();
		tm.execute2(req, new LoginStatusCallback(this));
	}

	/**
	 * The request reads the account and password fields, so every caller sets those fields before
	 * calling, as attemptLogin and onActivityResult do.
	 */
	private void loginWithAccount(String accountName, String passwordValue) {
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}

		LoginRequest loginRequest = new LoginRequest();
		loginRequest.name = account;
		loginRequest.pwd = password;
		loginRequest.devUid = UserManager.getUserId();
		userId = loginRequest.devUid;

		TransactionManager tm = TransactionManager.getInstance();
		tm.execute2(loginRequest, new LoginResultCallback(this));
	}

	/**
	 * Only the account name goes back into its field; the password field stays empty. The phone
	 * number is kept so saveAccount writes it back unchanged on the next account login.
	 */
	private void restoreSavedAccount() {
		SharedPreferences sp = getSharedPreferences(LAST_LOGIN_INFO, Context.MODE_PRIVATE);
		String lastAccount = sp.getString(LAST_LOGIN_ACCOUNT, null);
		phoneNumber = sp.getString(LAST_LOGIN_PHONE_NUMBER, null);
		if (lastAccount == null) {
			AppLog.debug(TAG, "account is null");
		} else {
			account = lastAccount.trim();
			accountInput.setText(account);
		}
	}

	/**
	 * The error code only goes to the log; the user always sees the same network error toast.
	 */
	final void showNetworkError(int error) {
		AppLog.debug(TAG, "error:" + error);
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}

		Toast.makeText(context, getString(R.string.error_network), Toast.LENGTH_SHORT).show();
	}

	private void saveAccount() {
		SharedPreferences sp = getSharedPreferences(LAST_LOGIN_INFO, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(LAST_LOGIN_ACCOUNT, account);
		// The password is not kept; one that an earlier version stored is removed.
		editor.remove(LAST_LOGIN_PASSWORD);
		editor.putString(LAST_LOGIN_PHONE_NUMBER, phoneNumber);
		editor.commit();
	}

	/**
	 * Hands the code to handler as message 2, with the code in arg1, rather than acting on it
	 * here.
	 */
	public void postErrorCode(int errorCode) {
		Message message = Message.obtain();
		message.what = 2;
		message.arg1 = errorCode;
		handler.sendMessage(message);
	}

	/**
	 * Request 1 returns an account and password, which fill the fields and log in at once. Request
	 * 2 returns a session id and phone number, the extras VkuLoginWoa sets on success. Any result
	 * other than RESULT_OK is ignored.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		AppLog.debug(TAG, "onActivityResult requestCode=" + requestCode + ", resultCode=" + resultCode);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				account = data.getStringExtra("login_account").trim();
				password = data.getStringExtra("login_password").trim();
				accountInput.setText(account);
				passwordInput.setText(password);
				loginWithAccount(account, password);
				break;
			case 2:
				String sessionId = data.getStringExtra("login_session_id");
				phoneNumber = data.getStringExtra("login_phone_number");
				AppLog.debug(TAG, "onActivityResult phoneNumber=" + phoneNumber);
				loginWithSession(sessionId);
				break;
			default:
				break;
			}
		}
	}

	public void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to run before any content is set, so it comes ahead of
		// setContentView, and the custom title layout is applied only afterwards.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar);

		context = this;

		analyticsManager = AnalyticsManager.getInstance(getApplicationContext());

		TextView leftTitlebar = (TextView) findViewById(R.id.left_titlebar);
		leftTitlebar.setOnClickListener(new LoginCloseClickListener(this));
		leftTitlebar.setText(R.string.lb_cancel);
		leftTitlebar.setBackgroundResource(R.drawable.bg_topbar_button);
		leftTitlebar.setVisibility(View.VISIBLE);

		TextView rightTitlebar = (TextView) findViewById(R.id.right_titlebar);
		com.quararex.a.a.a_2.b(getApplicationContext());
		rightTitlebar.setOnClickListener(new RegisterClickListener(this));
		rightTitlebar.setText(R.string.lb_register);
		rightTitlebar.setVisibility(View.VISIBLE);

		TextView midTitlebar = (TextView) findViewById(R.id.mid_titlebar);
		midTitlebar.setText(R.string.lb_login);

		accountInput = (EditText) findViewById(R.id.et_account);
		
		// Input filters run in array order, so each edit passes LowerCaseFilter before the generic
		// username filter.
		accountInput.setFilters(new InputFilter[] { 
				new LowerCaseFilter(), 
				new LoginFilter.UsernameFilterGeneric() 
				});
		
		passwordInput = (EditText) findViewById(R.id.et_password);
		passwordInput.setFilters(new InputFilter[] { new PasswordInputFilter() });

		loginButton = (TextView) findViewById(R.id.btn_login);
		loginButton.setOnClickListener(new LoginClickListener(this));

		TextView woaLoginButton = (TextView) findViewById(R.id.btn_woa_login);

		// woaLoginButton is hidden when this app's versionCode is below vku_min_version from
		// local_config; for example, versionCode 12 with a stored minimum of 15 hides it. The
		// default of 0 and a failed package lookup both leave it visible.
		SharedPreferences sp = getSharedPreferences("local_config", Context.MODE_PRIVATE);

		PackageInfo pinfo = null;
		try {
			pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e1) {

			e1.printStackTrace();
		}

		if (pinfo != null && pinfo.versionCode < sp.getInt("vku_min_version", 0)) {
			woaLoginButton.setVisibility(View.GONE);
		} else {
			woaLoginButton.setVisibility(View.VISIBLE);
			if (com.quararex.a.a.a_2.a(getApplicationContext())) {
				woaLoginButton.setText(R.string.lb_woa_fast_login);
			} else {
				woaLoginButton.setText(R.string.lb_woa_phone_login);
			}
			woaLoginButton.setOnClickListener(new WoaLoginClickListener(this));
		}

		// Built before any login can start, since every login path and the result handlers call
		// isShowing on it.
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage(getString(R.string.tip_login));

		restoreSavedAccount();
	}

	/**
	 * Enter starts attemptLogin, and the event is still passed on to the default handling
	 * afterwards.
	 */
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_ENTER) {
			AppLog.debug(TAG, "KeyEvent.KEYCODE_ENTER");
			attemptLogin();
		}

		return super.onKeyUp(keyCode, event);
	}

	/**
	 * The dialog is cancelled whenever the activity leaves the foreground, so a later result may
	 * find it already closed; this is why the result and error handlers test isShowing.
	 */
	protected void onPause() {
		AppLog.debug(TAG, "onPause");
		super.onPause();

		progressDialog.cancel();
	}

	/**
	 * Paired with onStop, so the analytics manager hears of each move into the foreground and back
	 * out.
	 */
	protected void onResume() {
		AppLog.debug(TAG, "onResume");

		super.onResume();
		if (analyticsManager != null) {
			analyticsManager.onAppEnterForeground();
		}
	}
	
	@Override
	protected void onStop() {
		AppLog.debug(TAG, "onStop");
		super.onStop();
		if (analyticsManager != null) {
			analyticsManager.onAppEnterBackground();
		}
	}
}
