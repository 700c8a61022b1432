/*
 * Holds one step's type, code, start, status, elapsed time, count, optional timings, message and
 * session, and turns them into a JSON object in toJson for the upload. The four shorter
 * constructors all chain to the full one, filling zero for count and null for times or message.
 * Only create sets the session. The class-wide guidTime is shared by all reports and is read when
 * toJson runs, so a setGuidTime call also changes reports that are queued but not yet turned into
 * JSON.
 */
package com.quararex.mobilelogin;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/** One timed step of a login, uploaded by RootHandler. */
public class Report {
	/**
	 * One value for every report, not per instance; see setGuidTime.
	 */
	private static long guidTime;

	/**
	 * Type and code are the only fields that can change after construction, through their setters;
	 * session is set once, by create.
	 */
	private int type;
	private String code;
	private final long start;
	private final int status;
	private final long elapsed;
	private final int count;
	private final List<Long> times;
	private final String message;
	private String session;

	public Report(Context context, int type, String code, long start, int status, long elapsed) {
		this(context, type, code, start, status, elapsed, 0, null, null);
	}

	public Report(Context context, int type, String code, long start, int status, long elapsed, String message) {
		this(context, type, code, start, status, elapsed, 0, null, message);
	}

	public Report(Context context, int type, String code, long start, int status, long elapsed, int count) {
		this(context, type, code, start, status, elapsed, count, null, null);
	}

	public Report(Context context, int type, String code, long start, int status, long elapsed, int count, String message) {
		this(context, type, code, start, status, elapsed, count, null, message);
	}

	/**
	 * The times list is kept by reference, so changes the caller makes to it later still show up
	 * in toJson.
	 */
	public Report(Context context, int type, String code, long start, int status, long elapsed, int count, List<Long> times, String message) {
		this.type = type;
		this.code = code;
		this.start = start;
		this.status = status;
		this.elapsed = elapsed;
		this.count = count;
		this.times = times;
		this.message = message;
	}

	public static Report create(Context context, int type, String code, long start, int status, long elapsed, String session) {
		Report report = new Report(context, type, code, start, status, elapsed);
		report.session = session;
		return report;
	}

	/** The GUID timeout the service last gave, sent with every report. */
	public static void setGuidTime(long time) {
		guidTime = time;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		JsonUtil.putInt(json, "type", type);
		JsonUtil.putString(json, "code", code);
		JsonUtil.putInt(json, "status", status);
		JsonUtil.putInt(json, "count", count);
		JsonUtil.putString(json, "message", message);
		JsonUtil.putString(json, "session", session);
		// These three longs are written with JSONObject.put directly, and guidTime is the static
		// value at the moment of the call, not at construction.
		json.put("start", start).put("elapsed", elapsed).put("guidTime", guidTime);
		// With no times list the key is left out entirely, rather than written as null or as an
		// empty array.
		if (times != null) {
			json.put("times", new JSONArray(times));
		}
		return json;
	}
}
