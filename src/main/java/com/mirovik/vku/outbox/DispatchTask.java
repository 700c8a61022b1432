/*
 * Runs the final publish step. It fills a PublishVideoRequest from the stored entry's server,
 * source info, id, token, media metadata and labels. It then hands the request to the
 * TransactionManager with a DispatchCallback, which moves the task on when the reply arrives.
 */
package com.mirovik.vku.outbox;

import com.mirovik.vku.data.UserManager;
import com.mirovik.vku.api.JsonUtil;
import com.mirovik.vku.api.PublishVideoRequest;
import com.mirovik.vku.api.TransactionManager;

import java.net.URLEncoder;

public class DispatchTask extends BaseTask {
	final OutBoxTask task;

	public DispatchTask(OutBoxTask task) {
		super(task);
		this.task = task;
	}

	public void run() {
		if (task.listener != null) {
			task.listener.onMessage(task, "Dispatch start");
		}
		PublishVideoRequest request = new PublishVideoRequest();
		request.host = task.item.vs;
		request.source = task.item.extraInfo;
		request.userId = UserManager.getUserId();
		request.webVideoId = JsonUtil.decodeId(task.item.vid);
		request.type = task.item.token;
		request.videoFps = task.item.videoFps;
		request.videoWidth = task.item.videoWidth;
		request.videoHeight = task.item.videoHeight;
		request.videoTime = task.item.duration;
		// File name and default label are URL-encoded with the one-argument URLEncoder.encode,
		// which uses the platform default charset.
		request.videoType = URLEncoder.encode(task.item.fileName);
		request.videoTag = URLEncoder.encode(task.item.defLabel);
		request.videoOrientation = task.item.orientation;
		request.posterTime = task.item.posterTime;

		TransactionManager.getInstance().execute2(request,
				new DispatchCallback(this));
	}

}
