/*
 * Part of the stand-in server (see StubServer): the analytics collector (analytics.example) that
 * AnalyticsAgent uploads to. A POST carries a multipart body whose file part (dispatchCache.gz) is the
 * gzip of {"device":{...},"events":[{event,time,properties}]}; the events are decoded, each keeps its
 * "device", and they are kept in Store.events. A GET answers the kept events as a JSON array.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

final class AnalyticsHost implements HttpHandler {
	final Store s = Store.INSTANCE;

	@SuppressWarnings("unchecked")
	public void handle(HttpExchange ex) throws IOException {
		if (ex.getRequestMethod().equals("GET")) {
			synchronized (s) {
				Http.json(ex, new ArrayList<Object>(s.events));
			}
			return;
		}
		byte[] body = Http.body(ex);
		List<Object> events = new ArrayList<Object>();
		try {
			for (Http.Part p : Http.multipart(ex, body)) {
				if (p.data.length > 1 && p.data[0] == (byte) 0x1f && p.data[1] == (byte) 0x8b) {
					Object v = Json.parse(new String(gunzip(p.data), StandardCharsets.UTF_8));
					if (v instanceof List) {
						events.addAll((List<?>) v);
					} else if (v instanceof Map && ((Map<?, ?>) v).get("events") instanceof List) {
						for (Object e : (List<?>) ((Map<?, ?>) v).get("events")) {
							if (e instanceof Map) {
								((Map<String, Object>) e).put("device", ((Map<?, ?>) v).get("device"));
							}
							events.add(e);
						}
					} else {
						events.add(v);
					}
				}
			}
		} catch (IOException | IllegalArgumentException e) {
			Http.json(ex, Json.obj("result", 0, "error", String.valueOf(e.getMessage())));
			return;
		}
		if (events.isEmpty()) {
			Http.json(ex, Json.obj("result", 0, "error", "no gzipped events"));
			return;
		}
		synchronized (s) {
			s.events.addAll(events);
		}
		Http.json(ex, Json.obj("result", 1, "count", events.size()));
	}

	static byte[] gunzip(byte[] data) throws IOException {
		InputStream in = new GZIPInputStream(new ByteArrayInputStream(data));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}
}
