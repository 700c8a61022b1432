/*
 * Tests VkuLoginWoa on its own. A valid number hides the code-request button and shows the code
 * field. The SMS code is read back from the log, and the right code finishes the screen with
 * RESULT_OK and an intent holding the session id and phone number. A bad number or a wrong code
 * leaves the screen open. VkuLoginTest reuses lastSmsCode for the same reason.
 */
package com.mirovik.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Phone login screen against the carrier sign-in stand-in: number, code, session id handed back.
 */
@RunWith(RobolectricTestRunner.class)
public class VkuLoginWoaTest {

	@Test
	public void codeFromSmsSignsInAndReturnsTheSession() {
		VkuLoginWoa woa = Robolectric.buildActivity(VkuLoginWoa.class).setup().get();
		((TextView) woa.findViewById(R.id.et_phone_number)).setText("13800138000");
		woa.findViewById(R.id.btn_get_validate_code).performClick();
		assertEquals(View.VISIBLE, woa.findViewById(R.id.et_validate_number).getVisibility());
		assertEquals(View.GONE, woa.findViewById(R.id.btn_get_validate_code).getVisibility());

		((TextView) woa.findViewById(R.id.et_validate_number)).setText(lastSmsCode());
		woa.findViewById(R.id.btn_login).performClick();

		assertTrue(woa.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(woa).getResultCode());
		// Only the prefix of the session id is checked: the number followed by a colon.
		assertTrue(shadowOf(woa).getResultIntent().getStringExtra("login_session_id").startsWith("13800138000:"));
		assertEquals("13800138000", shadowOf(woa).getResultIntent().getStringExtra("login_phone_number"));
	}

	@Test
	public void badNumberOrWrongCodeKeepsTheScreen() {
		VkuLoginWoa woa = Robolectric.buildActivity(VkuLoginWoa.class).setup().get();
		((TextView) woa.findViewById(R.id.et_phone_number)).setText("12345");
		woa.findViewById(R.id.btn_get_validate_code).performClick();
		// "12345" is rejected, so the code field stays hidden.
		assertEquals(View.GONE, woa.findViewById(R.id.et_validate_number).getVisibility());

		((TextView) woa.findViewById(R.id.et_phone_number)).setText("13900139000");
		woa.findViewById(R.id.btn_get_validate_code).performClick();
		// This always yields a six-digit code unlike the issued one: 111111 when the issued code
		// is 000000, otherwise 000000.
		String wrong = lastSmsCode().equals("000000") ? "111111" : "000000";
		((TextView) woa.findViewById(R.id.et_validate_number)).setText(wrong);
		woa.findViewById(R.id.btn_login).performClick();
		assertFalse(woa.isFinishing());
		assertEquals(View.VISIBLE, woa.findViewById(R.id.et_validate_number).getVisibility());
	}

	/**
	 * Takes the newest log entry under tag "a_2" and returns the first six digits after "code ",
	 * so "... code 482913" gives "482913". If the tag has no entries, items.get(-1) throws. If the
	 * message has no match, the assertion fails.
	 */
	static String lastSmsCode() {
		List<ShadowLog.LogItem> items = ShadowLog.getLogsForTag("a_2");
		Matcher m = Pattern.compile("code (\\d{6})").matcher(items.get(items.size() - 1).msg);
		assertTrue(m.find());
		assertNotNull(m.group(1));
		return m.group(1);
	}
}
