package com.quararex.recommend.core.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.quararex.recommend.core.api.RecommendCallback;
import com.quararex.recommend.helper.NetUtil;
import com.quararex.recommend.support.TimePrefs;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * A request to the store host on its own thread: GET url?params, or POST the setData body; the
 * callback hears the result on the main thread. On success the time is kept under timeKey.
 */
public abstract class BaseRequestTask implements Runnable {
	static final Handler mainHandler = new Handler(Looper.getMainLooper());

	protected Context context;
	protected RecommendCallback callback;
	protected int taskType;
	protected String url;
	protected String timeKey;
	protected Bundle params;
	protected byte[] data;

	public BaseRequestTask(Context context, RecommendCallback callback) {
		this.context = context;
		this.callback = callback;
	}

	public void setParams(Bundle params) {
		this.params = params;
	}

	public void setData(byte[] data) {
		this.data = data;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void start() {
		new Thread(this).start();
	}

	/** Nothing cancels a task: a download stops through its DownloadTask's status. */
	public boolean isCancelled() {
		return false;
	}

	public void run() {
		Map result = handleResult(runInBackground(new Object[] { params }));
		if (callback != null) {
			mainHandler.post(new ResultRunnable(callback, taskType, result));
		}
	}

	protected Map runInBackground(Object[] args) {
		StringBuilder query = new StringBuilder();
		if (params != null) {
			for (String key : params.keySet()) {
				query.append(query.length() == 0 ? "?" : "&").append(key).append('=')
						.append(URLEncoder.encode(String.valueOf(params.get(key))));
			}
		}
		String response = NetUtil.request(url + query, data);
		if (response == null) {
			Map map = new HashMap();
			map.put("tasktype", taskType);
			putResult(100, map);
			return map;
		}
		Map map = parseResponse(response);
		if (timeKey != null && Integer.valueOf(1).equals(map.get("errcode"))) {
			TimePrefs.setTime(context, timeKey, System.currentTimeMillis());
		}
		return map;
	}

	/** The answers that are not read further: errcode 1 for JSON, 106 otherwise. */
	protected Map parseResponse(String response) {
		Map map = new HashMap();
		map.put("tasktype", taskType);
		try {
			new JSONObject(response);
			putResult(1, map);
		} catch (Exception e) {
			putResult(106, map);
		}
		return map;
	}

	protected Map handleResult(Map map) {
		return map;
	}

	protected void putResult(int errcode, Map map) {
		map.put("errcode", errcode);
	}
}
