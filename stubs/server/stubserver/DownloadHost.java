/*
 * Part of the stand-in server (see StubServer): the download hosts (download.example, downloads.example)
 * serving the APK of the release that getversion.action announces (Store.version).
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

final class DownloadHost implements HttpHandler {
	final Store s = Store.INSTANCE;

	public void handle(HttpExchange ex) throws IOException {
		byte[] apk;
		String name;
		synchronized (s) {
			apk = s.apk;
			name = "vku-" + s.version + ".apk";
		}
		if (!ex.getRequestURI().getPath().equals("/download_apk.php") || apk == null) {
			Http.send(ex, 404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
			return;
		}
		ex.getResponseHeaders().set("Content-Disposition", "attachment; filename=\"" + name + "\"");
		Http.send(ex, 200, "application/vnd.android.package-archive", apk);
	}
}
