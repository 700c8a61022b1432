/*
 * Keeps an action log as text in shared preferences. record appends one line per action, takeLog
 * hands out the whole text and clears it, and recordRealTime sends it at once through an
 * UploadActionLogTask. record and takeLog share the class lock, so no line can slip in between
 * takeLog's read and its clear.
 */
package com.quararex.recommend.stat;

import android.content.Context;

import com.quararex.recommend.cache.RecommendCache;
import com.quararex.recommend.common.util.PrefsUtil;
import com.quararex.recommend.core.net.TaskSender;
import com.quararex.recommend.task.UploadActionLogTask;

/** The action log: one "time,action,param" line per action, sent by UploadActionLogTask. */
public class Analytics {
	public static void record(String action) {
		record(action, "");
	}

	public static synchronized void record(String action, String param) {
		Context context = RecommendCache.getInstance().getContext();
		// Without a context the action is dropped, not held for later.
		if (context != null) {
			String log = PrefsUtil.getPrefString(context, "recommend_actions", "log");
			// For example, record("open") on an empty log stores the current milliseconds,
			// ",open," and a newline.
			PrefsUtil.putPrefString(context, "recommend_actions", "log",
					(log == null ? "" : log) + System.currentTimeMillis() + "," + action + "," + param + "\n");
		}
	}

	public static void recordRealTime(String action) {
		recordRealTime(action, "");
	}

	/** Records and sends the log now. */
	public static void recordRealTime(String action, String param) {
		record(action, param);
		UploadActionLogTask task = new UploadActionLogTask(RecommendCache.getInstance().getContext(), null);
		// When buildData gives null nothing is sent; the task has no callback, so the result is
		// not reported.
		byte[] data = task.buildData();
		if (data != null) {
			task.setData(data);
			TaskSender.send(task, null, false);
		}
	}

	/** The log so far, which is emptied; null when empty. */
	public static synchronized String takeLog() {
		Context context = RecommendCache.getInstance().getContext();
		String log = context == null ? null : PrefsUtil.getPrefString(context, "recommend_actions", "log");
		if (log != null) {
			PrefsUtil.putPrefString(context, "recommend_actions", "log", null);
		}
		return log;
	}
}
