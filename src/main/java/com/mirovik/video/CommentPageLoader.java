/*
 * Supplies pages of videos for VideoShow's comment list: requestList sends a paged request to the
 * server, and onDataLoaded merges a reply into the list.
 */
package com.mirovik.video;

import android.os.Handler;

import com.mirovik.vku.api.HotKindVideoRequest;
import com.mirovik.vku.api.HotKindVideoResponse;
import com.mirovik.vku.api.Response;
import com.mirovik.vku.api.TransactionManager;
import com.mirovik.vku.api.VideoProperty;
import com.mirovik.vku.view.ListDataCallback;

import java.util.ArrayList;

class CommentPageLoader implements ListDataCallback {
	
	final VideoShow videoShow;
	CommentPageLoader(VideoShow videoShow) {
		this.videoShow = videoShow;
	}
	@Override
	public void requestList(int size, Handler handler, int msgType) {
		HotKindVideoRequest request = new HotKindVideoRequest();
		request.type = videoShow.type;
		request.id = videoShow.labelId;
		// The offset is the number of videos already shown, so with 20 loaded and size 10 the
		// request asks for items 20 to 29.
		request.offset = videoShow.commentsView.getVideoCount();
		request.count = size;
		TransactionManager.getInstance().executeWithListener("VideoShow",
				"info", request, new VideoListCallback(this, size, msgType, handler));
	}
	@Override
	public void onDataLoaded(Response res, ArrayList items) {
		HotKindVideoResponse nlt = (HotKindVideoResponse) res;
		// Only the vid is copied into each entry; contains relies on VideoProperty equality to
		// skip videos already in the list.
		for (int i = 0; i < nlt.items.length; i++) {
			VideoProperty vp = new VideoProperty();
			vp.vid = nlt.items[i].vid;
			if (!items.contains(vp)) {
				items.add(vp);
			}
		}
	}

}
