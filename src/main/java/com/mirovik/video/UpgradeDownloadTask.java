/*
 * Runs on the service's worker thread and streams the URL body into vku.apk under the external
 * files directory, overwriting any earlier copy. It then starts an install activity for that file
 * and, whether or not that succeeded, ends this start request.
 */
package com.mirovik.video;

import android.content.Intent;
import android.net.Uri;

import com.mirovik.vku.data.AppLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * VkuUpgradeService's download: saves the APK to the app's files and opens the installer with it.
 */
class UpgradeDownloadTask implements Runnable {
	final VkuUpgradeService service;
	final String url;
	final int startId;

	UpgradeDownloadTask(VkuUpgradeService vkuUpgradeService, String downloadUrl, int id) {
		service = vkuUpgradeService;
		url = downloadUrl;
		startId = id;
	}

	@Override
	public void run() {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			File apk = new File(service.getExternalFilesDir(null), "vku.apk");
			try (InputStream in = conn.getInputStream();
					OutputStream out = new FileOutputStream(apk)) {
				byte[] buf = new byte[8192];
				// Copies in 8192-byte chunks until read reports end of stream.
				for (int n; (n = in.read(buf)) > 0;) {
					out.write(buf, 0, n);
				}
				out.close();
				in.close();
			} finally {
				// disconnect runs even if the copy throws; that exception then reaches the outer
				// catch, so the installer is not started.
				conn.disconnect();
			}
			AppLog.debug("VkuUpgradeService", "downloaded " + apk.length() + " bytes from " + url);
			Intent install = new Intent(Intent.ACTION_VIEW);
			install.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
			// NEW_TASK is needed because a Service, not an Activity, starts the installer.
			install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			service.startActivity(install);
		} catch (Exception e) {
			AppLog.error("VkuUpgradeService", "download failed: " + e);
		}
		// Passing startId stops the service only if no newer start request has arrived since.
		service.stopSelf(startId);
	}
}
