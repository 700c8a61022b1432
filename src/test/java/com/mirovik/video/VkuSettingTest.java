/*
 * Tests VkuSetting for a user with an account. Before each test, a fresh account is registered and
 * logged in through the request classes, its profile is saved into UserManager, and Settings is
 * reached from the More tab of a started home. Tests drive rows by their visible titles through
 * tap and toggle and accept dialogs with confirm. They then check the outcome on the server
 * (UserDetailRequest, LoginRequest), in SharedPreferences, or in the visible text of home and
 * settings. The account field links setup to the password test, which logs in again with the same
 * name.
 */
package com.mirovik.video;

import static com.mirovik.video.VkuActivityTest.idle;
import static com.mirovik.video.VkuActivityTest.tap;
import static com.mirovik.video.VkuActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.mirovik.vku.api.LoginRequest;
import com.mirovik.vku.api.ProfileResponse;
import com.mirovik.vku.api.RegisterRequest;
import com.mirovik.vku.api.UserDetailRequest;
import com.mirovik.vku.api.UserInfoResponse;
import com.mirovik.vku.api.UserProfile;
import com.mirovik.vku.data.UserManager;

import java.util.Calendar;
import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/**
 * Settings, opened from the More tab by a user with an account: the profile saved with updateinfo, the
 * password changed, a network bound and unbound from its row, the image cache cleared, logging out.
 */
@RunWith(RobolectricTestRunner.class)
public class VkuSettingTest {
	/**
	 * JUnit makes a new instance for each test, so this reads the current test's application.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	private String account;
	private VkuHome home;
	private VkuSetting setting;

	@Before
	public void openSettings() throws Exception {
		new VkuActivityTest().device();
		RegisterRequest reg = new RegisterRequest();
		// The name is "s" followed by eight UUID characters, for example "s9b1c04ae".
		account = "s" + UUID.randomUUID().toString().substring(0, 8);
		reg.name = account;
		reg.nickName = "Setter";
		reg.password = "secret1";
		reg.gender = 'm';
		VideoEditTest.call(reg);
		// The profile comes from a real login on the server and is saved before home starts, so
		// the app begins with this user logged in.
		UserManager.saveUser(app, ((ProfileResponse) VideoEditTest.call(login("secret1"))).data);
		home = VkuActivityTest.startHome();
		home.findViewById(R.id.more).performClick();
		tap(home, "Settings");
		// Settings is started through the application context, so its intent comes from the
		// application's shadow.
		setting = Robolectric.buildActivity(VkuSetting.class, shadowOf(app).getNextStartedActivity()).setup().get();
	}

	/**
	 * Builds a login for this test's account, used at setup and to prove a password change.
	 */
	private LoginRequest login(String password) {
		LoginRequest login = new LoginRequest();
		login.name = account;
		login.pwd = password;
		return login;
	}

	/** Taps the switch in the row with the given title. */
	private void toggle(String row) {
		// Finds the title by its text, then clicks the parent of the img_toggle_on view in the
		// title's parent row. This only works while the title and the switch share that parent.
		View title = VkuActivityTest.find(setting.getWindow().getDecorView(), row);
		((View) ((View) title.getParent()).findViewById(R.id.img_toggle_on).getParent()).performClick();
	}

	/**
	 * Clicks the positive button of the newest AlertDialog, then calls idle(10) before the caller
	 * checks anything.
	 */
	private static AlertDialog confirm() throws InterruptedException {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(10);
		return dialog;
	}

	@Test
	public void profileChangesAreSavedOnTheServerAndShownInSpace() throws Exception {
		((TextView) setting.findViewById(R.id.group_edit)).setText("Renamed");
		setting.findViewById(R.id.female).performClick();
		toggle("Receive messages");
		toggle("Upload on Wi-Fi only");
		tap(setting, "Birthday");
		DatePickerDialog picker = (DatePickerDialog) ShadowAlertDialog.getLatestAlertDialog();
		// DatePicker months are zero-based, so 4 is May; only the year is checked later.
		picker.updateDate(1990, 4, 6);
		confirm();
		setting.findViewById(R.id.right_titlebar).performClick();
		VkuLoginTest.waitForFinish(setting);
		assertEquals(app.getString(R.string.succ_update_info), ShadowToast.getTextOfLatestToast());
		// getBoolean's default is true, so a missing wifi_only key would also fail this check.
		assertEquals(false, app.getSharedPreferences("local_config", 0).getBoolean("wifi_only", true));

		UserDetailRequest detail = new UserDetailRequest();
		detail.uid = UserManager.getUserId();
		// Reads the profile back from the server instead of from the app's cache.
		UserProfile saved = ((UserInfoResponse) VideoEditTest.call(detail)).userInfo;
		assertEquals("Renamed", saved.nickname);
		assertEquals('F', saved.sex);
		// The switched-off message setting reads back as rmsgCount 0.
		assertEquals(0, saved.rmsgCount);
		Calendar birthday = Calendar.getInstance();
		birthday.setTime(saved.birthday);
		assertEquals(1990, birthday.get(Calendar.YEAR));
		home.findViewById(R.id.space).performClick();
		idle(500);
		assertTrue(texts(home), texts(home).contains("Renamed\n"));
	}

	@Test
	public void passwordIsChangedFromItsRow() throws Exception {
		tap(setting, "Change password");
		ChangePwd change = Robolectric.buildActivity(ChangePwd.class, shadowOf(app).getNextStartedActivity()).setup().get();
		((TextView) change.findViewById(R.id.et_old)).setText("secret1");
		((TextView) change.findViewById(R.id.et_new)).setText("secret2");
		((TextView) change.findViewById(R.id.et_conf)).setText("secret2");
		change.findViewById(R.id.right_titlebar).performClick();
		VkuLoginTest.waitForFinish(change);
		// Proof of the change: logging in with the new password returns profile data.
		assertNotNull(((ProfileResponse) VideoEditTest.call(login("secret2"))).data);
	}

	@Test
	public void networkIsBoundAndUnboundFromItsRow() throws Exception {
		// The network row starts BindSNS for a result.
		tap(setting, "Sina Weibo");
		ShadowActivity.IntentForResult started = shadowOf(setting).getNextStartedActivityForResult();
		BindSNS bind = Robolectric.buildActivity(BindSNS.class, started.intent).setup().get();
		ShadowWebView web = shadowOf((WebView) bind.findViewById(R.id.login));
		// The WebView loads its URL asynchronously: this polls up to 500 times, 10 ms each, until
		// a URL is recorded.
		for (int i = 0; i < 500 && web.getLastLoadedUrl() == null; i++)
			idle(10);
		// Reports the start of that page to BindSNS's WebViewClient, which is what leads BindSNS
		// to finish.
		web.getWebViewClient().onPageStarted(bind.webView, web.getLastLoadedUrl(), null);
		VkuLoginTest.waitForFinish(bind);
		// After the result comes back, the row's title carries the lb_dismiss prefix, and
		// UserManager holds a record under 1.
		shadowOf(setting).receiveResult(started.intent, shadowOf(bind).getResultCode(), shadowOf(bind).getResultIntent());
		assertTrue(texts(setting).contains(app.getString(R.string.lb_dismiss) + "Sina Weibo\n"));
		assertNotNull(UserManager.getSnsInfo(setting, 1));

		tap(setting, app.getString(R.string.lb_dismiss) + "Sina Weibo");
		confirm();
		// Unbinding clears the record asynchronously; the extra idle after the loop lets the row's
		// text update before it is checked.
		for (int i = 0; i < 500 && UserManager.getSnsInfo(setting, 1) != null; i++)
			idle(10);
		idle(10);
		assertNull(UserManager.getSnsInfo(setting, 1));
		assertTrue(texts(setting).contains("\nSina Weibo\n"));
	}

	@Test
	public void imageCacheIsClearedAndLogoutReturnsToTheGuest() throws Exception {
		tap(setting, "Clear the image cache");
		confirm();
		// The cache-clear toast comes after background work, so this polls until any toast exists.
		for (int i = 0; i < 500 && ShadowToast.getLatestToast() == null; i++)
			idle(10);
		assertEquals(app.getString(R.string.succ_clean_cache), ShadowToast.getTextOfLatestToast());

		tap(setting, "Account");
		// Confirming the Account row logs out: UserManager falls back to a user whose nickname
		// starts with "guest", and isPaike is false.
		confirm();
		VkuLoginTest.waitForFinish(setting);
		assertTrue(UserManager.getNickname(), UserManager.getNickname().startsWith("guest"));
		assertTrue(!UserManager.isPaike());
	}
}
