/*
 * Part of the stand-in server (see StubServer): the app-recommendation store, r.appstore.example and
 * r.appcenter.example. It serves the list and detail pages, the app list and details computed from a
 * small catalogue, each app's APK (a zip built from the catalogue entry, with Range for resumed
 * downloads) and icon, and records the status, config, name-list, action-log and app-info requests.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class AppStoreHost implements HttpHandler {
	static final String BASE = "http://r.appstore.example";
	/** id, name, slogan, author, package, versionCode, versionName, age in days, size in KB. */
	static final String[][] CATALOGUE = {
			{ "1001", "Pocket Notes", "Notes that sync", "Leaf Labs", "com.example.pocketnotes", "3", "1.2", "2", "160" },
			{ "1002", "Trail Map", "Offline hiking maps", "Northwind", "com.example.trailmap", "12", "2.0.1", "40", "96" },
			{ "1003", "Word Quiz", "A word a day", "Quizzery", "com.example.wordquiz", "7", "0.9", "400", "64" } };

	/** What the tasks reported: "path query-or-body" lines. */
	final List<String> reports = new ArrayList<String>();

	public void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		Map<String, String> query = Http.query(ex);
		if (path.equals("/html/list.html") || path.equals("/html/detail.html")) {
			Http.send(ex, 200, "text/html; charset=utf-8", page(path.contains("list")).getBytes("UTF-8"));
		} else if (path.equals("/api/applist")) {
			List<Object> others = new ArrayList<Object>();
			for (int i = 1; i < CATALOGUE.length; i++) {
				others.add(item(CATALOGUE[i]));
			}
			Http.json(ex, Json.obj("topData", Collections.singletonList(item(CATALOGUE[0])), "others", others));
		} else if (path.equals("/api/appdetail") && find(query.get("dappid")) != null) {
			String[] app = find(query.get("dappid"));
			Map<String, Object> detail = item(app);
			// appDownNum is 100 per character of the versionCode string, not a kept count, so
			// Trail Map's "12" gives 200.
			detail.putAll(Json.obj("appDesc", app[2] + ", by " + app[3] + ".", "appPicturePath", BASE + "/icon/" + app[0] + ".png",
					"appDownNum", 100 * app[1].length(), "appSize", app[8] + "KB", "appPkgVersionName", app[6], "appLanguage", "zh-CN"));
			Http.json(ex, Json.obj("AppDataDetail", detail));
		} else if (path.startsWith("/apk/") && find(path.substring(5).replace(".apk", "")) != null) {
			apk(ex, find(path.substring(5).replace(".apk", "")));
		} else if (path.startsWith("/icon/") && find(path.substring(6).replace(".png", "")) != null) {
			Http.send(ex, 200, "image/png", png(path.hashCode()));
		} else if (path.matches("/api/(appstatus|appconfig|appnamelist|actionlog|appinfo)")) {
			String body = new String(Http.body(ex), "UTF-8");
			synchronized (reports) {
				reports.add(path + " " + (body.isEmpty() ? query : body));
			}
			List<Object> names = new ArrayList<Object>();
			for (String[] app : CATALOGUE) {
				names.add(app[1]);
			}
			// Every report gets result 1, whatever it carries; appconfig only echoes its v query
			// parameter back.
			Http.json(ex, path.equals("/api/appnamelist") ? Json.obj("result", 1, "names", names)
					: path.equals("/api/appconfig") ? Json.obj("result", 1, "v", query.get("v")) : Json.obj("result", 1));
		} else {
			Http.send(ex, 404, "text/plain", "no such app or page".getBytes("UTF-8"));
		}
	}

	static String[] find(String id) {
		for (String[] app : CATALOGUE) {
			if (app[0].equals(id)) {
				return app;
			}
		}
		return null;
	}

	static Map<String, Object> item(String[] app) {
		long created = System.currentTimeMillis() - Long.parseLong(app[7]) * 86400000L;
		return Json.obj("appid", app[0], "appName", app[1], "slogan", app[2], "appauthor", app[3],
				"appSortNO", Integer.parseInt(app[0]) - 1000, "appPkgName", app[4], "appPkgVersionCode", Integer.parseInt(app[5]),
				"appIconPath", BASE + "/icon/" + app[0] + ".png", "appDownPath", BASE + "/apk/" + app[0] + ".apk",
				"appCreateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(created)));
	}

	/** The app's package: a zip naming it, padded with its own seeded bytes to the catalogue size. */
	static byte[] apkBytes(String[] app) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(out);
		ZipEntry meta = new ZipEntry("META-INF/package.txt");
		ZipEntry dex = new ZipEntry("classes.dex");
		meta.setTime(1262304000000L); // fixed entry times: the same bytes on every request, so a resumed download fits
		dex.setTime(meta.getTime());
		zip.putNextEntry(meta);
		zip.write(("package=" + app[4] + "\nversionCode=" + app[5] + "\nversionName=" + app[6] + "\n").getBytes("UTF-8"));
		zip.putNextEntry(dex);
		byte[] body = new byte[Integer.parseInt(app[8]) * 1024];
		new Random(app[4].hashCode()).nextBytes(body);
		zip.write(body);
		zip.close();
		return out.toByteArray();
	}

	/** Whole file (200), or from "Range: bytes=N-" on (206), or 416 when N is at or past the end. */
	static void apk(HttpExchange ex, String[] app) throws IOException {
		byte[] apk = apkBytes(app);
		String range = ex.getRequestHeaders().getFirst("Range");
		// Only the open-ended form bytes=N- is honoured; any other Range value, such as bytes=0-99
		// or bytes=-500, leaves from at 0, so the whole file goes out with 200, which HTTP lets a
		// server do instead of a partial reply.
		int from = range != null && range.matches("bytes=\\d+-") ? Integer.parseInt(range.substring(6, range.length() - 1)) : 0;
		if (from >= apk.length) {
			ex.getResponseHeaders().set("Content-Range", "bytes */" + apk.length);
			Http.send(ex, 416, "text/plain", new byte[0]);
			return;
		}
		byte[] part = new byte[apk.length - from];
		System.arraycopy(apk, from, part, 0, part.length);
		if (from > 0) {
			ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (apk.length - 1) + "/" + apk.length);
		}
		ex.getResponseHeaders().set("Accept-Ranges", "bytes");
		Http.send(ex, from > 0 ? 206 : 200, "application/vnd.android.package-archive", part);
	}

	/** A 48x48 PNG of one colour (argb). */
	static byte[] png(int argb) throws IOException {
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		for (int y = 0; y < 48; y++) {
			raw.write(0);
			for (int x = 0; x < 48; x++) {
				raw.write(new byte[] { (byte) (argb >> 16), (byte) (argb >> 8), (byte) argb }, 0, 3);
			}
		}
		ByteArrayOutputStream idat = new ByteArrayOutputStream();
		DeflaterOutputStream deflate = new DeflaterOutputStream(idat, new Deflater());
		deflate.write(raw.toByteArray());
		deflate.close();
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		png.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
		// Colour type 2 in this header means 8-bit RGB with no alpha, so the top byte of the argb
		// value is dropped; the icon's colour comes from the path's hashCode.
		chunk(png, "IHDR", new byte[] { 0, 0, 0, 48, 0, 0, 0, 48, 8, 2, 0, 0, 0 });
		chunk(png, "IDAT", idat.toByteArray());
		chunk(png, "IEND", new byte[0]);
		return png.toByteArray();
	}

	static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
		CRC32 crc = new CRC32();
		crc.update(type.getBytes("US-ASCII"));
		crc.update(data);
		out.write(new byte[] { (byte) (data.length >> 24), (byte) (data.length >> 16), (byte) (data.length >> 8), (byte) data.length });
		out.write(type.getBytes("US-ASCII"));
		out.write(data);
		long c = crc.getValue();
		out.write(new byte[] { (byte) (c >> 24), (byte) (c >> 16), (byte) (c >> 8), (byte) c });
	}

	/** The list or the detail page: it reads its data through the AppSDK bridge and takes states through WebJS. */
	static String page(boolean list) {
		return """
				<!DOCTYPE html><html><head><meta charset="utf-8"><meta name="viewport" content="width=device-width">
				<style>.app{padding:6px;border-bottom:1px solid #ccc}button{float:right}</style></head><body><div id="apps"></div>
				<script>
				var words = ['打开', '下载', '更新', '安装'];
				window.WebJS = {setAppStatus: function(pkg, status) {
					var b = document.getElementById('st_' + pkg); if (b) b.textContent = words[status]; }};
				function row(a, fromList) {
					return '<div class="app"><img src="' + a.appIconPath + '" width="48" height="48"> <b onclick="AppSDK.openDetail(\\'' + a.appid
						+ '\\',\\'' + a.appName + '\\',\\'list\\')">' + a.appName + '</b> ' + (a.appDesc || a.slogan)
						+ '<button id="st_' + a.appPkgName + '" onclick="AppSDK.downloadApk(\\'' + a.appid + '\\',' + fromList + ')">下载</button></div>';
				}
				""" + (list ? """
				var data = JSON.parse(AppSDK.getListData() || '{}');
				var apps = (data.topData || []).concat(data.others || []), html = '';
				for (var i = 0; i < apps.length; i++) html += row(apps[i], 1);
				document.getElementById('apps').innerHTML = html || '没有应用';
				AppSDK.onListReady();
				""" : """
				var id = decodeURIComponent((/appid=([^&]*)/.exec(location.search) || [0, ''])[1]);
				var d = (JSON.parse(AppSDK.getDetailData(id) || '{}').AppDataDetail) || {};
				document.getElementById('apps').innerHTML = row(d, 0) + '<p>' + d.appSize + ' ' + d.appPkgVersionName
					+ '</p><img src="' + d.appPicturePath + '">';
				AppSDK.onDetailReady();
				""") + "</script></body></html>";
	}
}
