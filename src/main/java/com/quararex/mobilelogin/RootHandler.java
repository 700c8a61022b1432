package com.quararex.mobilelogin;

import android.content.Context;
import android.net.Uri;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** Collects the login's reports and uploads them to the sign-in service. */
public class RootHandler {
	private static final List<Report> pending = new ArrayList<Report>();

	public static void submit(Context context, Report report) {
		synchronized (pending) {
			pending.add(report);
		}
	}

	/** Uploads the collected reports on a thread of its own (those not acknowledged wait for the next flush), then runs done if given. */
	public static void flush(final Context context, final Runnable done) {
		final List<Report> batch;
		synchronized (pending) {
			batch = new ArrayList<Report>(pending);
			pending.clear();
		}
		new Thread() {
			@Override
			public void run() {
				if (!batch.isEmpty() && !upload(context, batch)) {
					synchronized (pending) {
						pending.addAll(0, batch);
					}
				}
				if (done != null) {
					done.run();
				}
			}
		}.start();
	}

	static boolean upload(Context context, List<Report> batch) {
		try {
			JSONArray reports = new JSONArray();
			for (Report report : batch) {
				reports.put(report.toJson());
			}
			Guid guid = LocalStore.loadGuid(context);
			String params = "guid=" + (guid == null ? "" : Uri.encode(guid.guid)) + "&reports=" + Uri.encode(reports.toString());
			HttpResult result = HttpClient.post(context, SdkConfig.HOSTS[SdkConfig.PRIMARY], SdkConfig.BASE_PATH + "/report/upload.shtm", params, RequestMode.DEFAULT);
			return result.isSuccess() && new JSONObject(result.getBody()).optInt("resultCode", -1) == 0;
		} catch (Exception e) {
			LogUtil.debugError("RootHandler", "upload", e);
			return false;
		}
	}
}
