/*
 * Sends the video file named in the entry to the host stored in vs and hands the reply to an
 * UploadCallback. The vid it decodes with JsonUtil.decodeId is the value PublishCallback stores
 * after a successful publish.
 */
package com.mirovik.vku.outbox;

import com.mirovik.vku.api.JsonUtil;
import com.mirovik.vku.api.TransactionManager;
import com.mirovik.vku.api.UploadVideoRequest;

public class UploadTask extends BaseTask {
	final OutBoxTask task;

	public UploadTask(OutBoxTask task) {
		super(task);
		this.task = task;
	}

	public void run() {
		if (task.listener != null)
			task.listener.onMessage(task, "Upload start");
		UploadVideoRequest request = new UploadVideoRequest();
		request.host = task.item.vs;
		request.vid = JsonUtil.decodeId(task.item.vid);
		request.filePath = task.item.fileName;
		TransactionManager.getInstance().execute2(request, new UploadCallback(this));
	}
}
