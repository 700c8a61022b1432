package com.quararex.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Event tracking facade over IaInfo: keeps the session and the super properties, queues events and
 * uploads them every flush interval, when the app goes to the background and when the session ends.
 *
 * Upload format: POST to the upload URL given to initialize, by default http://analytics.example/upload,
 * Content-Type "multipart/form-data; boundary=...", with one part: name and filename "dispatchCache.gz",
 * Content-Type application/octet-stream, Content-Transfer-Encoding binary. Its bytes are the gzip of
 * this JSON text (UTF-8):
 *   {"device": {"distinct_id", "device_id", "device_imei", "wifi_mac", "token" (the app key), "os",
 *               "os_ver", "app", "app_ver", "ia_resl", "ia_language", "ia_model", "ia_factory"},
 *    "events": [{"event": name, "time": ms since the epoch,
 *                "properties": {super properties ("session_id", "ia_channel", "net", "user_id", ...)
 *                               merged with the event's own properties}}]}
 * Sent events leave the queue when handed to the upload; any outcome but a 2xx answer puts them back for the
 * next upload.
 */
public class AnalyticsAgent {
	static final String DEFAULT_URL = "http://analytics.example/upload";
	private static final long SESSION_TIMEOUT = 30000L;
	private static AnalyticsAgent instance;

	final IaInfo info = IaInfo.getInstance();
	final List<JSONObject> events = new ArrayList<JSONObject>();
	String uploadUrl = DEFAULT_URL;
	private ScheduledExecutorService uploader;
	private boolean wifiOnly;
	private long backgroundTime;

	public static synchronized AnalyticsAgent getInstance() {
		if (instance == null)
			instance = new AnalyticsAgent();
		return instance;
	}

	public void enableDebug() {
		DebugConfig.DEBUG = true;
	}

	/**
	 * Starts a session for the app key and uploads the queue every flushSeconds. uploadUrl may be
	 * null for the default collector.
	 */
	public boolean initialize(Context context, String appKey, String uploadUrl, int flushSeconds, String channel) {
		if (context == null || appKey == null)
			return false;
		info.init(context.getApplicationContext(), appKey);
		info.setChannel(channel);
		info.startSession();
		if (uploadUrl != null)
			this.uploadUrl = uploadUrl;
		JSONObject json = new JSONObject();
		IaInfo.putJson(json, "first_launch", info.checkFirstLaunch());
		trackEvent("session_start", json);
		uploader = Executors.newSingleThreadScheduledExecutor();
		uploader.scheduleWithFixedDelay(new FlushTask(this), flushSeconds, flushSeconds, TimeUnit.SECONDS);
		return true;
	}

	public void setWifiOnly(boolean wifiOnly) {
		this.wifiOnly = wifiOnly;
	}

	public void trackEvent(String event, JSONObject properties) {
		JSONObject props = IaInfo.mergeJson(new JSONObject(), info.getSuperProperties());
		if (properties != null)
			IaInfo.mergeJson(props, properties);
		JSONObject item = new JSONObject();
		IaInfo.putJson(item, "event", event);
		IaInfo.putJson(item, "time", System.currentTimeMillis());
		IaInfo.putJson(item, "properties", props);
		synchronized (events) {
			events.add(item);
		}
	}

	public void onEnterBackground() {
		backgroundTime = System.currentTimeMillis();
		flush();
	}

	/** Back after more than 30 seconds away, a new session starts. */
	public void onEnterForeground() {
		if (backgroundTime > 0 && System.currentTimeMillis() - backgroundTime > SESSION_TIMEOUT)
			info.startSession();
		backgroundTime = 0;
	}

	public void endSession() {
		JSONObject json = new JSONObject();
		IaInfo.putJson(json, "duration", System.currentTimeMillis() / 1000 - info.getSessionStartTime());
		trackEvent("session_end", json);
		flush();
	}

	/** Stops the timer; uploads already handed over still run. */
	public void release() {
		if (uploader != null)
			uploader.shutdown();
		uploader = null;
		info.clear();
	}

	public String getSessionId() {
		return info.getSuperProperties().optString("session_id", null);
	}

	public void setLocation(double latitude, double longitude) {
		info.setLocation(latitude, longitude);
	}

	public void setLocationGeo(String name) {
		info.setLocationName(name);
	}

	public void setUserId(String id) {
		info.setUserId(id);
	}

	public void setAccount(String account) {
		info.setUserName(account);
	}

	public void setGender(String gender) {
		info.setGender(gender);
	}

	public void setBirthday(long seconds) {
		info.setBirthday(seconds);
	}

	String buildPayload(List<JSONObject> batch) {
		JSONObject payload = new JSONObject();
		IaInfo.putJson(payload, "device", info.getDeviceInfo());
		IaInfo.putJson(payload, "events", new JSONArray(batch));
		return payload.toString();
	}

	/**
	 * Gzips the queued events into a multipart body and hands it to the upload thread; with wifi
	 * only set, nothing is sent off wifi.
	 */
	void flush() {
		ScheduledExecutorService executor = uploader;
		List<JSONObject> batch;
		HttpEntity entity = null;
		synchronized (events) {
			if (executor == null || events.isEmpty() || (wifiOnly && !info.isWifiConnected()))
				return;
			batch = new ArrayList<JSONObject>(events);
			HttpEntity multipart = info.buildGzipEntity(buildPayload(batch));
			try {
				// copied at once: the next flush rewrites the same cache file
				entity = new ByteArrayEntity(EntityUtils.toByteArray(multipart));
				((ByteArrayEntity) entity).setContentType(multipart.getContentType());
				// out of the queue while on their way, so that the next flush does not send them again
				events.removeAll(batch);
			} catch (Exception e) {
				if (DebugConfig.DEBUG)
					e.printStackTrace();
			}
		}
		if (entity != null)
			executor.execute(new UploadTask(this, entity, batch));
	}
}
