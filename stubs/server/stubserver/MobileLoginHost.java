/*
 * Part of the stand-in server (see StubServer): a plain stand-in, not a rebuild, for the phone-number
 * sign-in service that com.quararex.mobilelogin calls (login.mobile.example and login2.mobile.example,
 * POST forms under /mobilelogin). It answers config values, a GUID with a DES key per IMSI, logins that
 * give a session for a phone number (by SMS code, or by the upstream SMS) and acknowledges reports.
 * The carrier's SMS gateway is stood in for by /sms/upstream.shtm (from, text), where a test hands over
 * the SMS the phone sent; the code SMS of /login/phone.shtm is kept, not delivered.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

final class MobileLoginHost implements HttpHandler {
	static final int NO_IMSI = -10801004, NOT_RECEIVED = -10801020, WRONG_CODE = -10801021, UNKNOWN_SESSION = -10801022;
	/** guid to {DES key, IMSI}. */
	final Map<String, String[]> guids = new HashMap<String, String[]>();
	final Map<String, String> guidOfImsi = new HashMap<String, String>();
	final Map<String, String> phoneOfImsi = new HashMap<String, String>();
	/** login session to {phone, code, "1" once verified}. */
	final Map<String, String[]> sessions = new HashMap<String, String[]>();
	/** phone to its sign-in session. */
	final Map<String, String> signIns = new HashMap<String, String>();
	final List<Object> reports = new ArrayList<Object>();
	final SecureRandom random = new SecureRandom();

	public void handle(HttpExchange ex) throws IOException {
		Map<String, String> q = Http.form(new String(Http.body(ex), StandardCharsets.UTF_8));
		Object answer;
		synchronized (this) {
			answer = answer(ex.getRequestURI().getPath().replaceFirst("^/mobilelogin", ""), q);
		}
		Http.json(ex, answer);
	}

	Map<String, Object> answer(String path, Map<String, String> q) {
		if (path.equals("/config/obtain.shtm")) {
			return Json.obj("resultCode", 0, "configVersion", 1, "timeoutReadSMS", 20000, "intevalReadSMS", 300, "timeoutTryLogin", 20000,
					"intevalFirstTry", 300, "intevalNextTry", 300, "fastCallBack", "0");
		}
		if (path.equals("/accquirguid/guid.shtm")) {
			String imsi = q.get("ismi");
			if (imsi == null || imsi.isEmpty()) {
				return Json.obj("resultCode", NO_IMSI);
			}
			String guid = guidOfImsi.get(imsi);
			if (guid == null) {
				guid = hex(16);
				guids.put(guid, new String[] { hex(8), imsi });
				guidOfImsi.put(imsi, guid);
			}
			Map<String, Object> answer = Json.obj("resultCode", 0, "guid", guid, "key", guids.get(guid)[0]);
			if (phoneOfImsi.containsKey(imsi)) {
				answer.put("phone", phoneOfImsi.get(imsi));
			}
			return answer;
		}
		if (path.equals("/login/phone.shtm")) {
			sessions.put(q.get("session"), new String[] { q.get("phone"), String.format("%06d", random.nextInt(1000000)), null });
			return Json.obj("resultCode", 0);
		}
		if (path.equals("/sms/upstream.shtm")) {
			String text = q.get("text");
			int colon = text.indexOf(':');
			String[] guid = colon > 0 ? guids.get(text.substring(0, colon)) : null;
			String session = guid == null ? text : decrypt(guid[0], text.substring(colon + 1));
			if (session == null) {
				return Json.obj("resultCode", UNKNOWN_SESSION);
			}
			if (guid != null) {
				phoneOfImsi.put(guid[1], q.get("from"));
			}
			sessions.put(session, new String[] { q.get("from"), null, "1" });
			return Json.obj("resultCode", 0);
		}
		if (path.equals("/report/upload.shtm")) {
			List<?> got = (List<?>) Json.parse(q.get("reports"));
			reports.addAll(got);
			return Json.obj("resultCode", 0, "count", got.size());
		}
		String[] login = sessions.get(q.get("session"));
		String sms = q.get("sms");
		if (path.equals("/login/verify.shtm")) {
			if (login != null && sms != null && !sms.isEmpty()) {
				if (!sms.equals(login[1])) {
					return Json.obj("resultCode", WRONG_CODE);
				}
				login[2] = "1";
			}
			return Json.obj("resultCode", login != null && login[2] != null ? 0 : NOT_RECEIVED);
		}
		if (path.equals("/login/result.shtm") || path.equals("/login/session.shtm")) {
			if (login == null || login[2] == null) {
				return Json.obj("resultCode", UNKNOWN_SESSION);
			}
			if (!signIns.containsKey(login[0])) {
				signIns.put(login[0], hex(16));
			}
			return Json.obj("resultCode", 0, "message", signIns.get(login[0]), "detail", login[0]);
		}
		return Json.obj("resultCode", -1, "message", "unknown request " + path);
	}

	String hex(int bytes) {
		byte[] b = new byte[bytes];
		random.nextBytes(b);
		StringBuilder s = new StringBuilder();
		for (byte x : b) {
			s.append(String.format("%02x", x));
		}
		return s.toString();
	}

	/** DES (ECB, PKCS5) of Base64 text with the GUID key, as the engine's DesCipher writes it; null if it fails. */
	static String decrypt(String key, String text) {
		try {
			Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes(StandardCharsets.UTF_8))));
			return new String(cipher.doFinal(Base64.getDecoder().decode(text)), StandardCharsets.UTF_8);
		} catch (Exception e) {
			return null;
		}
	}
}
