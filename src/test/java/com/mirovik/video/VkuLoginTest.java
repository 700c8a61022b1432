package com.mirovik.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.mirovik.vku.data.UserManager;
import com.quararex.account.AccountInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/**
 * Phone login from the login screen: the carrier sign-in stand-in's session id traded at slogin.
 */
@RunWith(RobolectricTestRunner.class)
public class VkuLoginTest {

	@Before
	public void startSignedOut() {
		StubServer.ensureStarted();
		AccountInfo.getInstance().signIn(null, null);
	}

	@Test
	public void phoneLoginTradesTheSessionForTheUser() throws Exception {
		VkuLogin login = Robolectric.buildActivity(VkuLogin.class).setup().get();
		login.findViewById(R.id.btn_woa_login).performClick();
		Intent woaIntent = shadowOf(login).getNextStartedActivityForResult().intent;
		assertEquals(VkuLoginWoa.class.getName(), woaIntent.getComponent().getClassName());

		VkuLoginWoa woa = Robolectric.buildActivity(VkuLoginWoa.class, woaIntent).setup().get();
		((TextView) woa.findViewById(R.id.et_phone_number)).setText("13700137000");
		woa.findViewById(R.id.btn_get_validate_code).performClick();
		((TextView) woa.findViewById(R.id.et_validate_number)).setText(VkuLoginWoaTest.lastSmsCode());
		woa.findViewById(R.id.btn_login).performClick();
		shadowOf(login).receiveResult(woaIntent, shadowOf(woa).getResultCode(), shadowOf(woa).getResultIntent());

		waitForFinish(login);
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		assertEquals("13700137000", UserManager.getNickname());

		// A second login reuses the SDK's session without the phone screen.
		VkuLogin again = Robolectric.buildActivity(VkuLogin.class).setup().get();
		again.findViewById(R.id.btn_woa_login).performClick();
		waitForFinish(again);
		assertEquals(Activity.RESULT_OK, shadowOf(again).getResultCode());
	}

	static void waitForFinish(Activity activity) throws InterruptedException {
		for (int i = 0; i < 1000 && !activity.isFinishing(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(activity.isFinishing());
	}
}
