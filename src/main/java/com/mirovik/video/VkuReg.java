package com.mirovik.video;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.text.LoginFilter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import com.mirovik.vku.api.RegisterRequest;
import com.mirovik.vku.api.TransactionManager;
import com.mirovik.vku.api.RegisterResponse;
import com.mirovik.vku.data.AppLog;
import com.mirovik.vku.data.GeoLocation;
import com.mirovik.vku.data.LowerCaseFilter;
import com.mirovik.vku.data.PasswordInputFilter;
import com.mirovik.vku.data.UserManager;
import com.mirovik.vku.data.VkuUtils;
import com.mirovik.vku.history.AnalyticsManager;
import com.mirovik.vku.view.GroupListAdapter;
import com.mirovik.vku.view.SettingItem;

/**
 * Sets fields left null by the Java defaults, and every later method relies on them, so onCreate
 * must run bindGroupViews and buildGroups before any input or submit handler can fire.
 */
public class VkuReg extends Activity {

	/**
	 * Log tag passed to every AppLog.debug call in this activity.
	 */
	static String TAG = "VkuReg";

	/**
	 * Holds this activity itself, assigned in onCreate, and is used for toasts and for
	 * VkuUtils.getGenderCode.
	 */
	private Context context;

	// sections in group list
	private ArrayList sections;

	// track user event
	private AnalyticsManager tracker;

	/**
	 * Spinner created in onCreate, shown by submitRegistration before the request is sent, and
	 * dismissed by showNetworkError or handleRegisterResult.
	 */
	private ProgressDialog progressDialog;

	// edit boxes in group
	private EditText accountInput;

	/**
	 * Filled with the stored nickname from UserManager when the basic group is built.
	 */
	private EditText nicknameInput;

	private EditText passwordInput;

	private EditText confirmInput;

	/**
	 * The field keeps the radio group from the last gender row built; earlier rows, if the array
	 * has more than one, are not reachable through it.
	 */
	private RadioGroup genderGroup;

	private ViewGroup groupUser;

	private ViewGroup groupBasic;

	private ViewGroup groupGender;

	private LayoutInflater inflater;

	/**
	 * Kept after submit so a successful result can hand the same account and password back to the
	 * caller.
	 */
	private String account;

	private String password;

	/**
	 * Messages built in sendErrorMessage are posted here, so RegHandler processes them on the
	 * looper it is bound to instead of on the caller's thread.
	 */
	Handler handler = new RegHandler(this);

	/**
	 * Read by submitRegistration to derive the gender code; nothing in this class assigns it.
	 */
	String channelId;

	/**
	 * get ui id
	 */
	private int genderToButtonId(char sex) {
		// Any value other than 'M' or 'F', such as '\0' or 'U', falls through to the unknown
		// button.
		AppLog.debug(TAG, "getGenderButtonId:" + sex);

		switch (sex) {
		case 'M':
			return R.id.male;
		case 'F':
			return R.id.female;
		default:
			return R.id.unknown;

		}
	}

	/**
	 * Network error
	 */
	final void showNetworkError(int error) {
		AppLog.debug(TAG, "error:" + error);

		// Dismissed only when showing, so an error that arrives before any submit does not touch a
		// hidden dialog.
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}

		Toast toast = Toast.makeText(context, getString(R.string.error_network),
				Toast.LENGTH_SHORT);
		toast.show();
	}

	private void bindGroupViews() {
		// Must run before buildGroups, because each GroupListAdapter is handed one of these
		// containers.
		groupUser = (ViewGroup) findViewById(R.id.group_reg_user);
		groupBasic = (ViewGroup) findViewById(R.id.group_reg_basic);
		groupGender = (ViewGroup) findViewById(R.id.group_reg_gender);
	}

	private void buildGroups() {
		// Created lazily; if buildGroups ran twice, a second set of three adapters would be
		// appended to the same list.
		if (sections == null) {
			sections = new ArrayList();
		}

		// user name
		String[] users = (String[]) getResources().getStringArray(
				R.array.reg_group_user);
		ArrayList<SettingItem> userList = new ArrayList<SettingItem>();
		for (int i = 0; i < users.length; i++) {
			SettingItem st = new SettingItem(this, null);
			st.setTitle(users[i]);

			ViewGroup ll = (ViewGroup) inflater.inflate(R.layout.group_edit,
					null);

			// Each pass overwrites accountInput, so with more than one title in reg_group_user
			// only the last box is read on submit.
			accountInput = (EditText) ll.findViewById(R.id.group_edit);
			accountInput.setGravity(Gravity.LEFT);
			accountInput.setHint(R.string.hint_mail);
			// Filters run in order: text is lowercased first, then passed through the generic
			// username filter.
			accountInput.setFilters(new InputFilter[] { new LowerCaseFilter(),
					new LoginFilter.UsernameFilterGeneric() });
			accountInput.setInputType(accountInput.getInputType()
					| InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);

			st.setIconView(ll);
			st.setVisible(false);
			st.setEnabled(false);
			userList.add(st);
		}
		GroupListAdapter ua2 = new GroupListAdapter(this, groupUser, null,
				userList);
		sections.add(ua2);

		// basic information
		String[] basic = (String[]) getResources().getStringArray(
				R.array.reg_group_basic);
		ArrayList<SettingItem> basicList = new ArrayList<SettingItem>();
		for (int i = 0; i < basic.length; i++) {
			SettingItem st = new SettingItem(this, null);
			st.setTitle(basic[i]);

			ViewGroup ll = (ViewGroup) inflater.inflate(R.layout.group_edit,
					null);

			// The index picks the role of the row: 0 nickname, 1 password, 2 confirmation; any
			// further title gets a plain edit box with no field pointing at it.
			switch (i) {
			case 0:// nick name
				nicknameInput = (EditText) ll.findViewById(R.id.group_edit);
				nicknameInput.setHint(R.string.hint_nickname);
				nicknameInput.setGravity(Gravity.LEFT);
				nicknameInput.setText(UserManager.getNickname());

				break;
			case 1:// password
				passwordInput = (EditText) ll.findViewById(R.id.group_edit);
				passwordInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(12) });
				passwordInput.setHint(R.string.hint_password_length);
				passwordInput.setGravity(Gravity.LEFT);
				passwordInput.setInputType(passwordInput.getInputType()
						| InputType.TYPE_TEXT_VARIATION_PASSWORD);
				// setFilters replaces the whole filter array, so after this call
				// PasswordInputFilter is the only filter on the box; the 6 to 12 length rule is
				// checked again in submitRegistration.
				passwordInput
						.setFilters(new InputFilter[] { new PasswordInputFilter() });
				break;
			case 2:// confirm
				confirmInput = (EditText) ll.findViewById(R.id.group_edit);
				confirmInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(12) });
				confirmInput.setHint(R.string.hint_password_length);
				confirmInput.setGravity(Gravity.LEFT);
				// Derives the input type from passwordInput, so case 1 has to come before case 2
				// in reg_group_basic or this line would dereference a null field.
				confirmInput.setInputType(passwordInput.getInputType()
						| InputType.TYPE_TEXT_VARIATION_PASSWORD);
				confirmInput
						.setFilters(new InputFilter[] { new PasswordInputFilter() });
				break;
			}
			st.setIconView(ll);
			st.setVisible(false);
			st.setEnabled(true);
			basicList.add(st);
		}

		GroupListAdapter ua3 = new GroupListAdapter(this, groupBasic, null,
				basicList);
		sections.add(ua3);

		String[] gender = (String[]) getResources().getStringArray(
				R.array.reg_group_gender);
		ArrayList<SettingItem> genderList = new ArrayList<SettingItem>();
		for (int i = 0; i < gender.length; i++) {
			SettingItem st = new SettingItem(this, null);
			st.setTitle(gender[i]);

			ViewGroup ll = (ViewGroup) inflater.inflate(
					R.layout.group_radio_button, null);
			genderGroup = (RadioGroup) ll.findViewById(R.id.radio_group);
			genderGroup.setGravity(Gravity.LEFT);
			// The listener is attached before check, so the preselected gender from
			// UserManager.getSex() is also reported to RegRadioCheckListener.
			genderGroup
					.setOnCheckedChangeListener(new RegRadioCheckListener(this));
			genderGroup.check((genderToButtonId(UserManager.getSex())));

			st.setIconView(ll);
			st.setVisible(false);
			st.setEnabled(false);
			genderList.add(st);
		}
		GroupListAdapter ua1 = new GroupListAdapter(this, groupGender, null,
				genderList);
		sections.add(ua1);

	}

	/**
	 * check the parameter of input and send the register request
	 */
	void submitRegistration() {

		// Checks run in order and stop at the first failure: empty account, then password length,
		// then mismatch, and only then is the request built.
		account = accountInput.getText().toString().trim();

		if (account == null || account.length() == 0) {
			Toast.makeText(this, R.string.err_account_null, Toast.LENGTH_SHORT)
					.show();
			return;
		}

		String nickName = nicknameInput.getText().toString().trim();

		password = passwordInput.getText().toString().trim();

		String confirmStr = confirmInput.getText().toString().trim();

		if (password == null || confirmStr == null) {
			Toast.makeText(this, R.string.err_passwd_null, Toast.LENGTH_SHORT)
					.show();
		} else if (password.length() < 6 || password.length() > 12
				|| confirmStr.length() < 6 || confirmStr.length() > 12) {
			Toast.makeText(this, R.string.err_passwd_invalide,
					Toast.LENGTH_SHORT).show();
		} else {
			if (!password.equals(confirmStr)) {
				AppLog.debug(TAG, "password mismatch");
				Toast.makeText(this, R.string.err_passwd_mismatch,
						Toast.LENGTH_SHORT).show();
				return;
			} else {
				if (!progressDialog.isShowing()) {
					progressDialog.show();
				}

				RegisterRequest ai = new RegisterRequest();
				ai.name = account;
				ai.nickName = nickName;
				ai.password = password;
				// Gender comes from VkuUtils using channelId, not by reading the radio group
				// directly.
				ai.gender = VkuUtils.getGenderCode(context, channelId);
				ai.deviceUid = UserManager.getUserId();

				// Location is optional: the address and the coordinates are each copied only when
				// present, and coordinates only when both latitude and longitude exist.
				if (GeoLocation.getCachedLocation() != null) {
					if (GeoLocation.getCachedLocation().address != null)
						ai.location = GeoLocation.getCachedLocation().address;

					if (GeoLocation.getCachedLocation().latitude != null
							&& GeoLocation.getCachedLocation().longitude != null) {
						// Double.valueOf throws NumberFormatException if the cached latitude or
						// longitude string is not numeric, which would end this method before the
						// request is sent.
						double lat = Double.valueOf(GeoLocation
								.getCachedLocation().latitude);
						double lng = Double.valueOf(GeoLocation
								.getCachedLocation().longitude);

						ai.latitude = lat;
						ai.longitude = lng;
					}
				}

				// register event
				if (tracker != null) {
					tracker.trackRegister(ai.gender);
				}
				
				// The request is sent with the progress dialog already showing; the reply is
				// handed to RegResponseCallback.
				TransactionManager.getInstance().execute2(ai,
						new RegResponseCallback(this));
			}
		}
	}

	/**
	 * Send error message
	 */
	public void sendErrorMessage(int errorCode) {
		Message m = Message.obtain();
		// The value 2 is the message type RegHandler receives; arg1 carries the error code.
		m.what = 2;
		m.arg1 = errorCode;

		handler.sendMessage(m);
	}

	/**
	 * Process the result of register
	 */
	void handleRegisterResult(RegisterResponse rr) {
		// Dismissed first so the spinner goes away on every outcome, including a null response.
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();

		}
		if (rr != null) {
			AppLog.debug(TAG, "log result:" + rr.errorCode);
			// Only -1 and 0 are handled; any other code just dismisses the dialog and logs it,
			// with no toast.
			if (rr.errorCode == -1) {
				AppLog.debug(TAG, "reg failed");

				StringBuffer errMsg = new StringBuffer();
				// A server message takes priority; with no message, the generic register error
				// string is shown and tracked instead.
				if (rr.msg != null) {
					errMsg.append(rr.msg);
				} else {
					errMsg.append(getString(R.string.error_register));
				}

				// track event
				if (tracker != null) {
					tracker.trackRegisterError("fail", errMsg.toString());
				}

				Toast.makeText(context, errMsg.toString(), Toast.LENGTH_SHORT)
						.show();
			}
			if (rr.errorCode == 0) {
				AppLog.debug(TAG, "reg succ");

				// track event
				if (tracker != null) {
					tracker.trackRegisterError("succeed", null);
				}

				// The caller receives the account and password in the login_account and
				// login_password extras so it can log in without asking again.
				Intent intent = new Intent();
				intent.putExtra("login_account", account);
				intent.putExtra("login_password", password);

				setResult(RESULT_OK, intent);
				finish();

				// The toast is shown after finish; it still appears because Toast does not depend
				// on the activity staying on screen.
				Toast.makeText(context, R.string.succ_register,
						Toast.LENGTH_SHORT).show();
			}
		} else {
			AppLog.debug(TAG, "rsp is null");
			Toast.makeText(context, R.string.timeout_register,
					Toast.LENGTH_SHORT).show();
		}

	}

	void addGroupViews(GroupListAdapter adapter) {
		if (adapter != null) {
			ViewGroup container = adapter.getContainer();

			String name = adapter.getName();
			if (name != null) {
				// A title is shown only for adapters that have a name; otherwise the title view
				// keeps its layout visibility.
				TextView title = (TextView) container
						.findViewById(R.id.txt_group_title);
				title.setText(name);
				title.setVisibility(View.VISIBLE);
			}
			for (int i = 0; i < adapter.getCount(); i++) {
				container.addView(adapter.buildItemView(i));

				// Adds a divider between items but not after the last; with three items the order
				// is item, divider, item, divider, item.
				if (adapter.getCount() > 1 && i < adapter.getCount() - 1) {

					ImageView iv = new ImageView(this);
					iv.setBackgroundResource(R.drawable.group_divider);

					container.addView(iv);
				}
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Requesting the custom title must happen before setContentView, and setFeatureInt after
		// it, as the window API requires.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.reg);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.titlebar);

		context = this;

		// analytics manager
		tracker = AnalyticsManager.getInstance(getApplicationContext());

		TextView txtLeft = (TextView) findViewById(R.id.left_titlebar);
		txtLeft.setText(R.string.lb_login);
		txtLeft.setVisibility(View.VISIBLE);

		txtLeft.setOnClickListener(new RegCloseClickListener(this));

		TextView txtRight = (TextView) findViewById(R.id.right_titlebar);
		txtRight.setText(R.string.lb_done);
		txtRight.setVisibility(View.VISIBLE);
		txtRight.setOnClickListener(new RegSubmitClickListener(this));

		TextView txtTitle = (TextView) findViewById(R.id.mid_titlebar);
		txtTitle.setText(R.string.app_name);

		// The inflater and the progress dialog are set up before buildGroups and before any
		// submit, because both use them.
		inflater = LayoutInflater.from(this);

		progressDialog = new ProgressDialog(VkuReg.this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage(getString(R.string.tip_reg));

		bindGroupViews();
		buildGroups();

		// Sections are rendered in the order buildGroups added them: user, basic, then gender.
		for (int i = 0; i < sections.size(); i++) {
			GroupListAdapter ga = (GroupListAdapter) sections.get(i);
			addGroupViews(ga);

		}
	}

	@Override
	protected void onResume() {
		AppLog.debug(TAG, "onResume");

		super.onResume();

		if (tracker != null) {
			// Pairs with onAppEnterBackground in onStop so the tracker sees this screen entering
			// and leaving the foreground.
			tracker.onAppEnterForeground();
		}
	}

	@Override
	protected void onStop() {
		AppLog.debug(TAG, "onStop");

		super.onStop();

		if (tracker != null) {
			tracker.onAppEnterBackground();
		}
	}
}
