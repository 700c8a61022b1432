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

	/**
	 * Builds the publish request from values saved by earlier steps, including the host and source
	 * from scheduling. The result arrives in DispatchCallback.
	 */
	public void dispatch() {
		if (task.listener != null) {
			task.listener.onMessage(task, "Dispatch start");
		}
		PublishVideoRequest request = new PublishVideoRequest();
		request.host = task.item.host;
		request.source = task.item.source;
		request.userId = UserManager.getUserId();
		request.webVideoId = JsonUtil.decodeId(task.item.type);
		request.type = task.item.type;
		request.videoFps = task.item.fps;
		request.videoWidth = task.item.width;
		request.videoHeight = task.item.height;
		request.videoTime = task.item.time;
		// File name and tag are URL-encoded with the platform default charset before they go into
		// the request.
		request.videoType = URLEncoder.encode(task.item.fileName);
		request.videoTag = URLEncoder.encode(task.item.videoTag);
		request.videoOrientation = task.item.orientation;
		request.posterTime = task.item.posterTime;

		TransactionManager.getInstance().execute2(request,
				new DispatchCallback(this));
	}

}
