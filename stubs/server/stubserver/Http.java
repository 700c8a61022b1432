/*
 * Part of the stand-in server (see StubServer): the small HTTP helpers its host handlers share.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Http {
	private Http() {
	}

	static byte[] body(HttpExchange ex) throws IOException {
		InputStream in = ex.getRequestBody();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	/** Parses a query string or a urlencoded form body into name/value pairs (UTF-8). */
	static Map<String, String> form(String s) {
		Map<String, String> m = new LinkedHashMap<String, String>();
		if (s == null || s.isEmpty()) {
			return m;
		}
		// A name given twice keeps only its last value, at the first one's position, and a pair
		// that fails to decode is stored raw with an empty value.
		for (String pair : s.split("&")) {
			int i = pair.indexOf('=');
			try {
				m.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8"),
						i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
			} catch (Exception e) {
				m.put(pair, "");
			}
		}
		return m;
	}

	static Map<String, String> query(HttpExchange ex) {
		return form(ex.getRequestURI().getRawQuery());
	}

	static void json(HttpExchange ex, Object value) throws IOException {
		send(ex, 200, "application/json; charset=utf-8", Json.write(value).getBytes(StandardCharsets.UTF_8));
	}

	/** One part of a multipart/form-data body. */
	static final class Part {
		String name;
		String filename;
		byte[] data;
	}

	/** Splits a multipart/form-data body by the boundary its Content-Type names. */
	static List<Part> multipart(HttpExchange ex, byte[] body) {
		List<Part> parts = new ArrayList<Part>();
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(type == null ? "" : type);
		if (!b.find()) {
			return parts;
		}
		// ISO-8859-1 maps each byte to one char and back, so file parts keep their exact bytes.
		String text = new String(body, StandardCharsets.ISO_8859_1);
		String delimiter = "--" + b.group(1);
		int at = text.indexOf(delimiter);
		while (at >= 0) {
			int start = at + delimiter.length();
			if (text.startsWith("--", start)) {
				break;
			}
			int head = text.indexOf("\r\n\r\n", start);
			int next = text.indexOf(delimiter, start);
			if (head < 0 || next < 0) {
				break;
			}
			String headers = text.substring(start, head);
			int end = next >= 2 && text.startsWith("\r\n", next - 2) ? next - 2 : next;
			Part p = new Part();
			Matcher n = Pattern.compile(" name=\"([^\"]*)\"").matcher(headers);
			p.name = n.find() ? n.group(1) : null;
			Matcher f = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
			p.filename = f.find() ? f.group(1) : null;
			p.data = text.substring(head + 4, Math.max(head + 4, end)).getBytes(StandardCharsets.ISO_8859_1);
			parts.add(p);
			at = next;
		}
		return parts;
	}

	static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
		OutputStream out = ex.getResponseBody();
		out.write(data);
		out.close();
	}
}
