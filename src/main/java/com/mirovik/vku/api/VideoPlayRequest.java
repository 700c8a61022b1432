/*
 * Builds the demandvideoplay query for a user and a video, run as a VideoPlayTransaction.
 */
package com.mirovik.vku.api;

public class VideoPlayRequest extends BaseRequest {

	public String videoId;
	public String userId;

	@Override
	protected Transaction createAction(BaseRequest request) {
		return new VideoPlayTransaction(request);
	}

	@Override
	public String getPath() {
		// userId u, videoId v gives /s3/demandvideoplay.action?uid=u&vid=v.
		return String.format("/s3/demandvideoplay.action?uid=%s&vid=%s", userId, videoId);
	}

}
