/*
 * Stand-in for the carrier sign-in SDK's phone login (its obfuscated names kept). A mobile number
 * gets a six-digit code (the SMS is stood in for by the log, tag "a_2"); that code, given with the
 * login's uuid, signs the number in. The session id, "<phone>:<random>", is what the app trades at
 * the server's slogin. Replies reach the listener at once, on the caller's thread.
 */
package com.quararex.a.a;

import android.content.Context;
import android.util.Log;

import com.quararex.a.a.a.b;
import com.quararex.account.AccountInfo;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class a_2 {
	static final int OK = 0, BAD_PHONE = -10801101, CODE_SENT = -10801102, BAD_CODE = -10256303;
	private static final Map<String, String[]> pending = new HashMap<String, String[]>();
	private static final SecureRandom random = new SecureRandom();

	/** Init; the stand-in keeps no per-app state. */
	public static void b(Context context) {
	}

	/** Whether a fast login (an earlier sign-in still held) is available. */
	public static boolean a(Context context) {
		return AccountInfo.getInstance().getSessionId() != null;
	}

	/** Sends a code to the phone number. */
	public static void a(b listener, String phone, Context context, String extra) {
		if (phone == null || !phone.matches("1\\d{10}")) {
			listener.a(BAD_PHONE, a(BAD_PHONE), null, null);
			return;
		}
		String uuid = UUID.randomUUID().toString();
		String code = String.format("%06d", random.nextInt(1000000));
		synchronized (pending) {
			pending.put(uuid, new String[] { phone, code });
		}
		Log.i("a_2", "SMS to " + phone + ": verification code " + code);
		listener.a(CODE_SENT, a(CODE_SENT), uuid, null);
	}

	/** Checks the code of the login uuid and signs the phone number in. */
	public static void a(b listener, String uuid, String code, Context context) {
		String[] login;
		synchronized (pending) {
			login = pending.get(uuid);
			if (login != null && login[1].equals(code)) {
				pending.remove(uuid);
			}
		}
		if (login == null) {
			listener.a(BAD_PHONE, a(BAD_PHONE), uuid, null);
		} else if (!login[1].equals(code)) {
			listener.a(BAD_CODE, a(BAD_CODE), uuid, null);
		} else {
			String session = login[0] + ":" + UUID.randomUUID().toString().replace("-", "");
			AccountInfo.getInstance().signIn(login[0], session);
			listener.a(OK, a(OK), uuid, session);
		}
	}

	/** Text of a status code. */
	public static String a(int code) {
		switch (code) {
		case OK:
			return "signed in";
		case BAD_PHONE:
			return "enter a valid mobile number";
		case CODE_SENT:
			return "verification code sent";
		case BAD_CODE:
			return "wrong verification code";
		default:
			return "sign-in failed (" + code + ")";
		}
	}
}
