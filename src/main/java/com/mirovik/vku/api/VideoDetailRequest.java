/*
 * Builds the videodetail path from vid and uid, both formatted in unencoded;
 * VideoDetailTransaction parses the reply.
 */
package com.mirovik.vku.api;

public class VideoDetailRequest extends BaseRequest {
	public String vid;
	public String uid;

	@Override
	protected Transaction createAction(BaseRequest req) {
		return new VideoDetailTransaction(req);
	}

	@Override
	public String getPath() {

		return String.format("/s3/videodetail.action?vid=%s&uid=%s", vid, uid);
	}
}
