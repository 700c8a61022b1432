/*
 * Part of the stand-in server (see StubServer): the media service hosts. disp.media.example assigns the
 * upload host (u_upload_disp.php); that host (Store.VIDEO_HOST) stores the uploaded file and hands out
 * its token (u_video.php), makes the video of that token ready and playable (u_publish_video.php) and
 * serves it (/v<uploadid>/<vid>.mp4); p0.media.example stores a user's portrait (u_upload_icon.php),
 * which ImageHost then serves.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.Store.User;
import stubserver.Store.Video;

final class MediaHost implements HttpHandler {
	static final Pattern MP4 = Pattern.compile("/v(\\d+)/([^/]+)\\.mp4");
	final Store s = Store.INSTANCE;

	public void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		Map<String, String> q = Http.query(ex);
		byte[] body = Http.body(ex);
		synchronized (s) {
			Matcher mp4 = MP4.matcher(path);
			if (mp4.matches()) {
				Video v = s.video(mp4.group(2));
				if (v == null || v.ready != 0 || v.file == null || v.uploadId != Integer.parseInt(mp4.group(1))) {
					Http.send(ex, 404, "text/plain", "no such video".getBytes(StandardCharsets.UTF_8));
				} else {
					Http.send(ex, 200, "video/mp4", v.file);
				}
				return;
			}
			Http.json(ex, answer(path, q, ex, body));
		}
	}

	static Map<String, Object> status(int status, String msg) {
		return Json.obj("status", status, "msg", msg);
	}

	static byte[] attachment(HttpExchange ex, byte[] body) {
		for (Http.Part p : Http.multipart(ex, body)) {
			if ("attachement".equals(p.name) && p.data.length > 0) {
				return p.data;
			}
		}
		return null;
	}

	Map<String, Object> answer(String path, Map<String, String> q, HttpExchange ex, byte[] body) {
		if (path.equals("/u_upload_disp.php")) {
			return Json.obj("status", 0, "is", "src0", "iidx", 0, "vs", Store.VIDEO_HOST, "vidx", 0);
		}
		if (path.equals("/u_video.php")) {
			Video v;
			try {
				v = s.videos.get(Long.valueOf(q.get("vid")));
			} catch (RuntimeException e) {
				v = null;
			}
			byte[] file = attachment(ex, body);
			if (v == null || file == null) {
				return status(1, v == null ? "no such video" : "no file");
			}
			v.file = file;
			v.token = UUID.randomUUID().toString();
			return Json.obj("status", 0, "url", String.format("http://%s/v%d/%s.mp4", Store.VIDEO_HOST, v.uploadId, v.vid),
					"token", v.token);
		}
		if (path.equals("/u_publish_video.php")) {
			Map<String, Object> j;
			try {
				j = Json.object(Http.form(new String(body, StandardCharsets.ISO_8859_1)).get("json"));
			} catch (RuntimeException e) {
				return status(2, "no video description");
			}
			Video v = s.videos.get((long) ApiHost.number(j.get("wvid")));
			if (v == null || v.file == null || !v.token.equals(j.get("t"))) {
				return status(1, v == null ? "no such video" : "the file or its upload token is missing");
			}
			User owner = s.users.get(v.uid);
			if (owner == null || !String.valueOf(v.uid).equals(String.valueOf(j.get("uid")))) {
				return status(3, "not the owner's video");
			}
			v.ready = 0;
			v.server = Store.VIDEO_HOST;
			return status(0, "");
		}
		if (path.equals("/u_upload_icon.php")) {
			User u = s.user(q.get("u"));
			byte[] file = attachment(ex, body);
			if (u == null || file == null) {
				return status(1, u == null ? "no such user" : "no file");
			}
			u.portrait = file;
			u.domain = 0;
			return status(0, "");
		}
		return status(404, "unknown request");
	}
}
