/*
 * Request to remove one video, sending videoId as vid and userId as uid.
 */
package com.mirovik.vku.api;

/**
 * 删除视频
 * 
 */
public class RemoveVideoRequest extends BaseRequest {

	public String videoId;

	public String userId;

	@Override
	protected Transaction createAction(BaseRequest request) {
		return new RemoveVideoTransaction(request);
	}

	@Override
	public String getPath() {
		// Unset fields print as null, for example vid=null.
		return String.format("/s3/removeVideo.action?vid=%s&uid=%s", videoId, userId);
	}

}
