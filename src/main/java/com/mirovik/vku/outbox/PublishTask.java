/*
 * Builds the publish request from the task's entry: user id, video ids, encoded title and label,
 * privacy, size, timing and optional location. It sends the request through
 * TransactionManager.execute2 with a PublishCallback that carries the task on.
 */
package com.mirovik.vku.outbox;

import com.mirovik.vku.api.PublishVideoInfoRequest;
import com.mirovik.vku.api.TransactionManager;
import com.mirovik.vku.data.UserManager;

import java.net.URLEncoder;

public class PublishTask extends BaseTask {
	final OutBoxTask task;

	public PublishTask(OutBoxTask task) {
		super(task);
		this.task = task;
	}

	public void run() {
		if (task.listener != null)
			task.listener.onMessage(task, "Publish start");
		PublishVideoInfoRequest request = new PublishVideoInfoRequest();
		request.uid = UserManager.getUserId();
		request.ptype = 0;

		// pvid falls back to rVid when pVid is null or empty; for example, pVid "" with rVid "r1"
		// gives pvid "r1".
		if (task.item.pVid != null && task.item.pVid.length() != 0)
			request.pvid = task.item.pVid;
		else
			request.pvid = task.item.rVid;

		if (task.item.rVid != null && task.item.rVid.length() != 0)
			request.rvid = task.item.rVid;

		// The one-argument URLEncoder.encode uses the platform default charset and throws on a
		// null title or label.
		request.title = URLEncoder.encode(task.item.title);
		request.vlabel = URLEncoder.encode(task.item.defLabel);

		if (task.item.isPrivate)
			request.privateType = 1;
		else
			request.privateType = 0;
		
		request.shares = task.item.shares;
		request.vfps = task.item.videoFps;
		request.vw = task.item.videoWidth;
		request.vh = task.item.videoHeight;
		request.vtime = task.item.duration;
		request.vori = task.item.orientation;
		request.vdomain = task.item.imageIndex;
		if (task.item.address != null)
			request.vlocation = task.item.address;
		if (task.item.latitude != null && task.item.longitude != null) { 
			request.vlat = task.item.latitude;
			request.vlng = task.item.longitude;
		}

		request.uploadId = task.item.videoIndex;

		// For pType 1 the fallback above is undone: pvid becomes pVid even when empty, and ptype
		// becomes 1.
		if (task.item.pType == 1) {
			request.ptype = task.item.pType;
			request.pvid = task.item.pVid;
		}
		TransactionManager.getInstance().execute2(request, new PublishCallback(this));
	}
}
