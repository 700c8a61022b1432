/*
 * Pages the videos a user has published into the VideoShow list. The request is for the user in
 * extraId, as seen by the current user, and starts after the videos already shown.
 * VideoInfoResponseListener receives the reply and flags the end on a short page, and onDataLoaded
 * adds each returned vid once.
 */
package com.mirovik.video;

import android.os.Handler;

import com.mirovik.vku.api.Response;
import com.mirovik.vku.api.TransactionManager;
import com.mirovik.vku.api.UserPublishVideosRequest;
import com.mirovik.vku.api.VideoArrayResponse;
import com.mirovik.vku.api.VideoProperty;
import com.mirovik.vku.data.UserManager;
import com.mirovik.vku.view.ListDataCallback;

import java.util.ArrayList;

class VideoShowInfoLoader implements ListDataCallback {

	final VideoShow activity;

	VideoShowInfoLoader(VideoShow videoShow) {
		this.activity = videoShow;
	}

	@Override
	public void onDataLoaded(Response response, ArrayList list) {
		VideoArrayResponse videoArrayResponse = (VideoArrayResponse) response;
		for (int i = 0; i < videoArrayResponse.videos.length; i++) {
			VideoProperty videoProperty = new VideoProperty();
			videoProperty.vid = videoArrayResponse.videos[i].vid;
			// Skips entries the list already contains by VideoProperty's equals, so an overlapping
			// reply adds no duplicates.
			if (list.contains(videoProperty)) {
				continue;
			}
			list.add(videoProperty);
		}
	}

	@Override
	public void requestList(int count, Handler handler, int what) {
		UserPublishVideosRequest userPublishVideosRequest = new UserPublishVideosRequest();
		userPublishVideosRequest.uid = this.activity.extraId;
		userPublishVideosRequest.cuid = UserManager.getUserId();
		// Using the shown count as the offset means 25 loaded videos make the next request start
		// at item 25.
		userPublishVideosRequest.offset = this.activity.commentsView.getVideoCount();
		userPublishVideosRequest.count = count;
		TransactionManager.getInstance().executeWithListener("VideoShow", "info", userPublishVideosRequest, new VideoInfoResponseListener(this, count, what, handler));
	}
}
