/*
 * Plain HTTP through HttpURLConnection for the store requests, plus handing a downloaded APK to
 * the system installer. request blocks for up to the connect and read timeouts, and
 * BaseRequestTask calls it on its own thread. It returns the answer's text or null and does not
 * throw.
 */
package com.quararex.recommend.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.quararex.recommend.core.util.FileNames;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class NetUtil {
	public static String httpGet(String url) {
		return request(url, null);
	}

	/** GETs url, or POSTs body to it; the answer's text, or null on any failure. */
	public static String request(String url, byte[] body) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(30000);
			// A body switches the call to POST; setDoOutput has to come before getOutputStream.
			if (body != null) {
				connection.setDoOutput(true);
				connection.setRequestMethod("POST");
				OutputStream out = connection.getOutputStream();
				out.write(body);
				out.close();
			}
			// Any status other than 200, including redirects and 204, gives the same null as a
			// network failure.
			if (connection.getResponseCode() != 200) {
				return null;
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			// The whole body is held in memory and decoded as UTF-8, whatever charset the server
			// names.
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} catch (Exception e) {
			Log.d("Rmd2.1h fix2", url + ": " + e);
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	/** Opens the APK downloaded from url (DownloadAppTask's file) in the package installer. */
	public static void openDownloadUrl(Context context, Activity activity, String url) {
		// Rebuilds the download's path: the MD5 name of url plus .apk in the external files
		// folder. So url must be the exact string the download used.
		File file = new File(context.getExternalFilesDir(null), FileNames.getFileName(url) + ".apk");
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		activity.startActivity(intent);
	}
}
