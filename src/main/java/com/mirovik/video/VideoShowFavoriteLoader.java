/*
 * Pages the videos of the activity's label into the VideoShow list. Each request starts at the
 * number of videos already shown and its reply goes to an IdTransactionCallback. onDataLoaded
 * turns each brief into a VideoProperty that carries only the vid.
 */
package com.mirovik.video;

import android.os.Handler;

import com.mirovik.vku.api.LabelVideosRequest;
import com.mirovik.vku.api.Response;
import com.mirovik.vku.api.TransactionManager;
import com.mirovik.vku.api.VideoBriefListResponse;
import com.mirovik.vku.api.VideoProperty;
import com.mirovik.vku.view.ListDataCallback;

import java.util.ArrayList;

class VideoShowFavoriteLoader implements ListDataCallback {
	final VideoShow activity;

	VideoShowFavoriteLoader(VideoShow video) {
		this.activity = video;
	}

	@Override
	public void onDataLoaded(Response response, ArrayList list) {
		VideoBriefListResponse videoBriefListResponse = (VideoBriefListResponse) response;
		for (int i = 0; i < videoBriefListResponse.briefs.length; i++) {
			VideoProperty videoProperty = new VideoProperty();
			videoProperty.vid = videoBriefListResponse.briefs[i].vid;
			// A vid already in the list, as judged by VideoProperty's equals, is skipped, so a
			// shifted page does not add it twice.
			if (list.contains(videoProperty)) {
				continue;
			}
			list.add(videoProperty);
		}
	}

	@Override
	public void requestList(int count, Handler handler, int what) {
		LabelVideosRequest labelVideosRequest = new LabelVideosRequest();
		labelVideosRequest.labelId = this.activity.labelId;
		labelVideosRequest.count = count;
		// Offset follows the loaded count, e.g. 40 shown and a count of 20 requests items 40 to
		// 59.
		labelVideosRequest.offset = this.activity.commentsView.getVideoCount();
		TransactionManager.getInstance().executeWithListener("VideoShow", "info", labelVideosRequest, new IdTransactionCallback(this, count, what, handler));
	}
}
