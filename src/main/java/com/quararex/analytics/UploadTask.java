package com.quararex.analytics;

import android.util.Log;

import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * Posts one gzipped batch to the collector; on any outcome but a 2xx answer the batch goes back to
 * the front of the queue.
 */
class UploadTask implements Runnable {
	final AnalyticsAgent owner;
	final HttpEntity entity;
	final List<JSONObject> batch;

	UploadTask(AnalyticsAgent owner, HttpEntity entity, List<JSONObject> batch) {
		this.owner = owner;
		this.entity = entity;
		this.batch = batch;
	}

	@Override
	public void run() {
		DefaultHttpClient client = new DefaultHttpClient();
		int status = 0;
		try {
			HttpConnectionParams.setConnectionTimeout(client.getParams(), 30000);
			HttpConnectionParams.setSoTimeout(client.getParams(), 30000);
			HttpPost post = new HttpPost(owner.uploadUrl);
			post.setEntity(entity);
			HttpResponse response = client.execute(post);
			status = response.getStatusLine().getStatusCode();
			EntityUtils.consume(response.getEntity());
			if (DebugConfig.DEBUG)
				Log.d("AnalyticsAgent", "upload of " + batch.size() + " events: " + status);
		} catch (Exception e) {
			if (DebugConfig.DEBUG)
				Log.e("AnalyticsAgent", "upload failed", e);
		} finally {
			if (status / 100 != 2) {
				synchronized (owner.events) {
					owner.events.addAll(0, batch);
				}
			}
			client.getConnectionManager().shutdown();
		}
	}
}
