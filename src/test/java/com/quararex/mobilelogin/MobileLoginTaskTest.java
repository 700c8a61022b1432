/*
 * Exercises MobileLoginTask and its helper services under Robolectric against the stub server; the
 * test class itself is the LoginCallback that records each login's result code and session. setUp
 * resets the server, grants READ_PHONE_STATE and gives the shadow telephony manager a SIM with
 * subscriber id, network and SIM operator 46000 and country cn, which single tests then change to
 * reach each refusal. login runs a task on the thread pool, and finish waits for it and drains the
 * main looper so the callback has run before its code is read. Further tests cover the stored guid
 * and the DES round trips.
 */
package com.quararex.mobilelogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import com.quararex.mobilelogin.api.callback.LoginCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MobileLoginTaskTest implements LoginCallback {
	/**
	 * The number posted as the sender of the upstream SMS, and saved as the phone whose prefix
	 * decides whether the guid is cleared.
	 */
	static final String PHONE = "13800138000";
	Application app;
	ShadowTelephonyManager telephony;
	/**
	 * Starts at 1, so a code of 0 is seen only after onResult reported success.
	 */
	int code = 1;
	String session;

	@Override
	public void onResult(int code, int subCode, String message, String detail, String loginType, boolean smsPhase) {
		this.code = code;
		// loginType is kept as the session; after a successful login it must be 32 lowercase hex
		// digits.
		this.session = loginType;
	}

	@Before
	public void setUp() {
		StubServer.reset();
		app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		telephony = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
		telephony.setSubscriberId("460001234567890");
		telephony.setNetworkOperator("46000");
		telephony.setSimOperator("46000");
		telephony.setSimCountryIso("cn");
	}

	/** Starts the login on the pool, so that a second one can run beside it. */
	MobileLoginTask login(MobileLoginTask task) {
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
		return task;
	}

	/** Waits for the login's end and delivers its callback; answers the code it gave. */
	int finish(MobileLoginTask task) throws Exception {
		// get blocks for up to 30 seconds on the background work; the AsyncTask result is
		// delivered on the main thread, so the looper is idled before code holds this task's
		// result.
		task.get(30, TimeUnit.SECONDS);
		shadowOf(Looper.getMainLooper()).idle();
		return code;
	}

	@Test
	public void upstreamSmsLoginGivesTheSessionAndRefusesASecondLoginMeanwhile() throws Exception {
		ObtainConfigService.refreshConfig(app);
		assertNotNull(GuidService.acquireGuid(app, "1"));
		MobileLoginTask task = login(new MobileLoginTask(app, this, false, null));
		ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
		// Polls up to 10 seconds (200 rounds of 50 ms) until the first task has sent its SMS, so
		// it is waiting for the reply when the next logins start.
		for (int i = 0; i < 200 && sms.getLastSentTextMessageParams() == null; i++) {
			Thread.sleep(50);
		}
		assertEquals(SdkConfig.SMS_NUMBER, sms.getLastSentTextMessageParams().getDestinationAddress());

		// While the first task is still waiting, each further login ends at once with -10801019.
		assertEquals(-10801019, finish(login(new MobileLoginTask(app, this, false, null))));
		assertEquals(-10801019, finish(login(new MobileLoginTask(app, this, false, null)))); // still held by the first

		String text = sms.getLastSentTextMessageParams().getText();
		// Posting the sent text back to the server as an SMS from PHONE completes the first login;
		// Uri.encode keeps the text intact in the form body.
		assertTrue(HttpClient.post(app, SdkConfig.HOSTS[SdkConfig.PRIMARY], SdkConfig.BASE_PATH + "/sms/upstream.shtm",
				"from=" + PHONE + "&text=" + Uri.encode(text), RequestMode.DEFAULT).isSuccess());
		assertEquals(0, finish(task));
		assertTrue(session, session.matches("[0-9a-f]{32}"));
	}

	@Test
	public void simChecksAndARefusedStoredSessionRefuseWithTheirCodes() throws Exception {
		telephony.setSimState(TelephonyManager.SIM_STATE_ABSENT);
		// With the SIM absent the login ends with -10801013.
		assertEquals(-10801013, finish(login(new MobileLoginTask(app, this, false, null))));
		telephony.setSimState(TelephonyManager.SIM_STATE_READY);
		// The task's own result must equal the code it handed to the callback, and the login state
		// must stay logged out.
		LocalStore.saveSession(app, "gone", null); // a stored session that the service does not know
		MobileLoginTask stored = login(new MobileLoginTask(app, this, false, null));
		assertNotEquals(0, finish(stored));
		assertEquals(code, ((Integer) stored.get()).intValue());
		assertFalse(LoginState.loggedIn);
		telephony.setNetworkOperator("31026");
		// A network operator that differs from the SIM's 46000 gives -10801014; the next step
		// restores it before changing the next setting.
		assertEquals(-10801014, finish(login(new MobileLoginTask(app, this, false, null))));
		telephony.setNetworkOperator("46000");
		telephony.setSimOperator("31026");
		telephony.setSimCountryIso("us");
		// A SIM operator of 31026 with country us, on network 46000, gives -10801016.
		assertEquals(-10801016, finish(login(new MobileLoginTask(app, this, false, null))));
		telephony.setSubscriberId(null);
		// A null subscriber id gives -10801004.
		assertEquals(-10801004, finish(login(new MobileLoginTask(app, this, false, null))));
	}

	@Test
	public void guidIsStoredAndClearedForItsPhonePrefix() {
		Guid guid = GuidService.acquireGuid(app, "1");
		assertEquals(guid.getKey(), GuidService.loadGuid(app).getKey());
		LocalStore.savePhone(app, PHONE);
		// clearSession removes the guid only when the stored phone starts with the given prefix:
		// 139 leaves it for 13800138000, while 138 removes it.
		GuidService.clearSession(app, "139");
		assertNotNull(GuidService.loadGuid(app));
		GuidService.clearSession(app, "138");
		assertNull(GuidService.loadGuid(app));
	}

	@Test
	public void desRoundTripsWithTheGuidKeyAndTheDefaultKey() {
		// The same text encrypted with the guid's key and with the default key (null guid) gives
		// different ciphertexts, and each decrypts back only with the same key argument.
		Guid guid = new Guid("g", "0123456789abcdef");
		String cipher = DesSdkUtil.encrypt("session 42", guid, app);
		assertNotEquals("session 42", cipher);
		assertEquals("session 42", DesSdkUtil.decrypt(cipher, guid, app));
		assertEquals("session 42", DesSdkUtil.decrypt(DesSdkUtil.encrypt("session 42", null, app), null, app));
		assertFalse(cipher.equals(DesSdkUtil.encrypt("session 42", null, app)));
	}
}
