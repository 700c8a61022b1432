/*
 * Runs a phone-number login in two steps: the code button asks for a validation code for the typed
 * number, then the login button submits that code with the last uuid received. Both steps go
 * through com.quararex.a.a.a_2.a calls that take this activity as their first argument. Status
 * arrives in the override a, which stores the uuid and switches between the phone-entry and
 * code-entry views by status code. On status 0 with a session id it returns the session id and
 * phone number to the caller with RESULT_OK. Opening with the VERIFY_VALCODE action starts
 * directly in code entry.
 */
package com.mirovik.video;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.mirovik.vku.data.AppLog;
import com.quararex.a.a.a.b;

public class VkuLoginWoa extends Activity implements View.OnClickListener, b {

	private static final String TAG = VkuLoginWoa.class.getSimpleName();

	private TextView phoneInput;

	private TextView loginButton;

	private View getCodeButton;

	private TextView validateInput;

	/**
	 * Set from every status callback before the status is examined, so the login button sends the
	 * most recent one; null until the first callback.
	 */
	private String uuid;

	private ProgressDialog progressDialog = null;

	@Override
	public void onClick(View v) {
		// Clicks are routed by view id: the login button sends the uuid and typed code, and the
		// code button sends the typed phone number.
		switch (v.getId()) {
			case R.id.btn_login:
				com.quararex.a.a.a_2.a(this, uuid, validateInput.getText().toString(), getApplicationContext());
				break;
			case R.id.btn_get_validate_code:
				com.quararex.a.a.a_2.a(this, phoneInput.getText().toString(), getApplicationContext(), null);
				break;
			case R.id.left_titlebar:
				finish();
				break;
			default:
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);

		setContentView(R.layout.login_woa);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar);

		TextView leftTitlebar = (TextView) findViewById(R.id.left_titlebar);
		leftTitlebar.setOnClickListener(this);
		leftTitlebar.setText(R.string.lb_cancel);
		leftTitlebar.setBackgroundResource(R.drawable.bg_topbar_button);
		leftTitlebar.setVisibility(View.VISIBLE);

		TextView midTitlebar = (TextView) findViewById(R.id.mid_titlebar);
		midTitlebar.setText(R.string.lb_login);

		phoneInput = (TextView) findViewById(R.id.et_phone_number);
		validateInput = (EditText) findViewById(R.id.et_validate_number);

		loginButton = (TextView) findViewById(R.id.btn_login);
		loginButton.setOnClickListener(this);

		getCodeButton = findViewById(R.id.btn_get_validate_code);
		getCodeButton.setOnClickListener(this);

		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage(getString(R.string.tip_login));
		
		if("android.intent.action.VERIFY_VALCODE".equals(getIntent().getAction())){
			showValidateCodeView();
		}
	}

	@Override
	public void a(int loginstat, String loginmsg, String wosuuid, String loginsessionid) {
		AppLog.debug(TAG, "VkuLoginWoa callBack code=" + loginstat + ", message=" + loginmsg + ", uuid=" + wosuuid);
		AppLog.info(TAG, "OpenAPI.loginStat " + com.quararex.a.a.a_2.a(loginstat));
		if (progressDialog.isShowing()) {
			progressDialog.cancel();
		}
		uuid = wosuuid;
		switch (loginstat) {
			case -10801101:
			case -10801004:
				progressDialog.cancel();
				showPhoneInputView();
				break;
			case 0:
				if (loginsessionid != null && loginsessionid.length() != 0) {
					Intent i = new Intent();
					i.putExtra("login_session_id", loginsessionid);
					// The phone number is read from the field at this moment, so it is whatever
					// the user typed before requesting the code.
					i.putExtra("login_phone_number", phoneInput.getText().toString());
					setResult(Activity.RESULT_OK, i);
					finish();
				}
				break;
			case -10801102:
			case -10256303: 
				progressDialog.cancel();
				showValidateCodeView();
				break;
			default:
				progressDialog.cancel();
				Log.d(TAG, "sessionId has some problem \n");
		}
	}

	/**
	 * Shows the code field and login button and hides the code request button; the phone field
	 * stays visible in both views.
	 */
	public void showValidateCodeView() {
		Log.d(TAG, "MobileReginWithSVRSelfUi showInputValidateCode start ...");
		loginButton.setVisibility(View.VISIBLE);
		validateInput.setVisibility(View.VISIBLE);
		validateInput.requestFocus();
		getCodeButton.setVisibility(View.GONE);
	}

	public void showPhoneInputView() {
		loginButton.setVisibility(View.GONE);
		validateInput.setVisibility(View.GONE);
		phoneInput.requestFocus();
		getCodeButton.setVisibility(View.VISIBLE);
	}
}
