/*
 * Drives the login screens with Robolectric. Each test starts from a reset StubServer and a
 * signed-out account, then clicks through VkuLogin and the screens it starts: VkuLoginWoa for
 * phone login and VkuReg for registering. The child screen's result code and intent are handed
 * back to VkuLogin by hand with receiveResult. Finishing can follow asynchronous work, so tests
 * poll with waitForFinish before checking the result code, UserManager's nickname and the
 * remembered account. The space-tab tests build on VkuActivityTest's device and guest-home
 * helpers.
 */
package com.mirovik.video;

import static com.mirovik.video.VkuActivityTest.tap;
import static com.mirovik.video.VkuActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.mirovik.vku.data.UserManager;
import com.quararex.account.AccountInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.StubServer;

/**
 * Logging in: with account and password from the space tab, by phone (the carrier sign-in stand-in's session
 * id traded at slogin), and by registering.
 */
@RunWith(RobolectricTestRunner.class)
public class VkuLoginTest {

	/**
	 * Resetting the server and signing the account out makes the phone test's first click open the
	 * phone screen instead of reusing a session from an earlier test.
	 */
	@Before
	public void startSignedOut() {
		StubServer.reset();
		AccountInfo.getInstance().signIn(null, null);
	}

	@Test
	public void phoneLoginTradesTheSessionForTheUser() throws Exception {
		VkuLogin login = Robolectric.buildActivity(VkuLogin.class).setup().get();
		login.findViewById(R.id.btn_woa_login).performClick();
		// The started intent is kept because receiveResult later needs it to match the result to
		// this request.
		Intent woaIntent = shadowOf(login).getNextStartedActivityForResult().intent;
		assertEquals(VkuLoginWoa.class.getName(), woaIntent.getComponent().getClassName());

		VkuLoginWoa woa = Robolectric.buildActivity(VkuLoginWoa.class, woaIntent).setup().get();
		((TextView) woa.findViewById(R.id.et_phone_number)).setText("13700137000");
		woa.findViewById(R.id.btn_get_validate_code).performClick();
		((TextView) woa.findViewById(R.id.et_validate_number)).setText(VkuLoginWoaTest.lastSmsCode());
		woa.findViewById(R.id.btn_login).performClick();
		// The phone screen's result is delivered to VkuLogin as the system would, and VkuLogin
		// then trades the session id for the user.
		shadowOf(login).receiveResult(woaIntent, shadowOf(woa).getResultCode(), shadowOf(woa).getResultIntent());

		waitForFinish(login);
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		assertEquals("13700137000", UserManager.getNickname());

		// A second login reuses the SDK's session without the phone screen.
		VkuLogin again = Robolectric.buildActivity(VkuLogin.class).setup().get();
		// receiveResult is never called here, so the screen can finish only by reusing the
		// session, without the phone screen.
		again.findViewById(R.id.btn_woa_login).performClick();
		waitForFinish(again);
		assertEquals(Activity.RESULT_OK, shadowOf(again).getResultCode());
	}

	@Test
	public void passwordLoginFromTheSpaceTabShowsTheUserAndWrongOrEmptyPasswordIsRefused() throws Exception {
		new VkuActivityTest().device();
		VkuHome home = VkuActivityTest.guestHome();
		home.findViewById(R.id.space).performClick();
		VkuActivityTest.idle(500);
		tap(home, home.getString(R.string.lb_login));
		// The login label starts VkuLogin through the application context, so the intent is read
		// from the application's shadow, not the home activity's.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		VkuLogin login = Robolectric.buildActivity(VkuLogin.class, intent).setup().get();

		login.findViewById(R.id.btn_login).performClick();
		// With both fields empty, the refusal toast is already shown when performClick returns, so
		// no waiting is needed.
		assertEquals(login.getString(R.string.err_passwd_null), ShadowToast.getTextOfLatestToast());
		((TextView) login.findViewById(R.id.et_account)).setText("bob");
		((TextView) login.findViewById(R.id.et_password)).setText("wrong1");
		login.findViewById(R.id.btn_login).performClick();
		// The wrong-password answer arrives asynchronously: this polls up to 500 times, idling 10
		// ms each, for the error toast, and the next assertion fails if it never came.
		for (int i = 0; i < 500 && !login.getString(R.string.error_login).equals(ShadowToast.getTextOfLatestToast()); i++)
			VkuActivityTest.idle(10);
		assertEquals(login.getString(R.string.error_login), ShadowToast.getTextOfLatestToast());

		((TextView) login.findViewById(R.id.et_password)).setText("bob123");
		login.findViewById(R.id.btn_login).performClick();
		waitForFinish(login);
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		// After a successful login only the account name is kept in vku_setup and no password is
		// stored, so a new VkuLogin fills the account and leaves the password empty.
		assertEquals("bob", login.getSharedPreferences("vku_setup", 0).getString("account", null));
		assertNull(login.getSharedPreferences("vku_setup", 0).getString("password", null));
		VkuLogin next = Robolectric.buildActivity(VkuLogin.class).setup().get();
		assertEquals("bob", ((TextView) next.findViewById(R.id.et_account)).getText().toString());
		assertEquals("", ((TextView) next.findViewById(R.id.et_password)).getText().toString());
		VkuActivityTest.idle(500);
		// texts(home) is the failure message, so a failed check prints what the space tab showed.
		assertTrue(texts(home), texts(home).contains("Bob\n"));
	}

	@Test
	public void registeringFromTheSpaceTabLogsTheNewUserInAndBadPasswordsAreRefused() throws Exception {
		new VkuActivityTest().device();
		Application app = RuntimeEnvironment.getApplication();
		VkuHome home = VkuActivityTest.guestHome();
		home.findViewById(R.id.space).performClick();
		VkuActivityTest.idle(500);
		tap(home, home.getString(R.string.lb_login));
		VkuLogin login = Robolectric.buildActivity(VkuLogin.class, shadowOf(app).getNextStartedActivity()).setup().get();

		login.findViewById(R.id.right_titlebar).performClick();
		ShadowActivity.IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
		VkuReg reg = Robolectric.buildActivity(VkuReg.class, started.intent).setup().get();
		String account = "u" + System.nanoTime() % 100000000 + "@mail.example";
		// The test relies on the order account, nickname, password, confirmation.
		List<EditText> fields = VkuActivityTest.fields(reg);
		fields.get(0).setText(account);
		fields.get(1).setText("Newcomer");
		fields.get(2).setText("abc12");
		fields.get(3).setText("abc12");
		reg.findViewById(R.id.right_titlebar).performClick();
		// "abc12" is refused as invalid, while "abc123" below gets past that check and reaches the
		// mismatch check.
		assertEquals(reg.getString(R.string.err_passwd_invalide), ShadowToast.getTextOfLatestToast());
		fields.get(2).setText("abc123");
		fields.get(3).setText("abc124");
		reg.findViewById(R.id.right_titlebar).performClick();
		assertEquals(reg.getString(R.string.err_passwd_mismatch), ShadowToast.getTextOfLatestToast());

		fields.get(3).setText("abc123");
		reg.findViewById(R.id.right_titlebar).performClick();
		waitForFinish(reg);
		// The registration result goes back to VkuLogin, which logs the new user in under the
		// nickname entered on the form.
		shadowOf(login).receiveResult(started.intent, shadowOf(reg).getResultCode(), shadowOf(reg).getResultIntent());
		waitForFinish(login);
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		assertEquals("Newcomer", UserManager.getNickname());
	}

	/**
	 * Polls up to 1000 rounds, each a 10 ms sleep followed by running the main looper's pending
	 * tasks, so background threads can post their results and those posts run. The assertion fails
	 * if the activity is still not finishing. Other test classes use this too.
	 */
	static void waitForFinish(Activity activity) throws InterruptedException {
		for (int i = 0; i < 1000 && !activity.isFinishing(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(activity.isFinishing());
	}
}
