/*
 * Pages a user's liked videos into a VideoShow list. requestList asks for the next count items
 * after those already loaded. The reply goes to a PageResponseCallback, and onDataLoaded turns
 * each response entry into a VideoProperty that holds only the vid.
 */
package com.mirovik.video;

import android.os.Handler;

import com.mirovik.vku.api.LikedVideosQuery;
import com.mirovik.vku.api.Response;
import com.mirovik.vku.api.TransactionManager;
import com.mirovik.vku.api.LikedVideosResponse;
import com.mirovik.vku.api.VideoProperty;
import com.mirovik.vku.data.UserManager;
import com.mirovik.vku.view.ListDataCallback;

import java.util.ArrayList;

class VideoShowCommentLoader implements ListDataCallback {
	final VideoShow activity;

	VideoShowCommentLoader(VideoShow video) {
		this.activity = video;
	}

	@Override
	public void onDataLoaded(Response response, ArrayList list) {
		LikedVideosResponse videoListResponse = (LikedVideosResponse) response;
		for (int i = 0; i < videoListResponse.videos.length; i++) {
			VideoProperty videoProperty = new VideoProperty();
			videoProperty.vid = videoListResponse.videos[i].vid;
			// Entries the list already contains, as judged by VideoProperty's equals, are skipped,
			// so overlapping pages add no duplicates.
			if (list.contains(videoProperty)) {
				continue;
			}
			list.add(videoProperty);
		}
	}

	@Override
	public void requestList(int count, Handler handler, int what) {
		LikedVideosQuery likedVideosQuery = new LikedVideosQuery();
		likedVideosQuery.uid = this.activity.extraId;
		likedVideosQuery.cuid = UserManager.getUserId();
		// The offset is the number of videos already shown, e.g. with 30 loaded and a count of 10
		// the request covers items 30 to 39.
		likedVideosQuery.offset = this.activity.commentsView.getVideoCount();
		likedVideosQuery.count = count;
		TransactionManager.getInstance().executeWithListener("VideoShow", "info", likedVideosQuery, new PageResponseCallback(this, count, what, handler));
	}
}
