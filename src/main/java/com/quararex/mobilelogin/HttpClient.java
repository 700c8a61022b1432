package com.quararex.mobilelogin;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpClient {
	/** POSTs the urlencoded params to baseUrl + path. */
	public static HttpResult post(Context context, String baseUrl, String path, String params, RequestMode mode) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(baseUrl + path).openConnection();
			connection.setConnectTimeout(mode.timeout);
			connection.setReadTimeout(mode.timeout);
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = connection.getOutputStream();
			out.write(params.getBytes("UTF-8"));
			out.close();
			int status = connection.getResponseCode();
			InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; in != null && (n = in.read(buffer)) > 0;) {
				body.write(buffer, 0, n);
			}
			return new HttpResult(status, body.toString("UTF-8"));
		} catch (IOException e) {
			LogUtil.debugError("HttpClient", baseUrl + path, e);
			return new HttpResult(-1, null);
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	/** The primary host gave an unreadable answer: the next requests go to the backup host. */
	public static void onRequestError(Context context) {
		String primary = SdkConfig.HOSTS[SdkConfig.PRIMARY];
		SdkConfig.HOSTS[SdkConfig.PRIMARY] = SdkConfig.HOSTS[SdkConfig.BACKUP];
		SdkConfig.HOSTS[SdkConfig.BACKUP] = primary;
	}
}
