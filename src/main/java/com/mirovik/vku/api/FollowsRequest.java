/*
 * Builds the follows query path, paging with offset and count; uid and cuid go in unencoded, so
 * they must be URL-safe.
 */
package com.mirovik.vku.api;

public class FollowsRequest extends BaseRequest {
	public String uid;
	public String cuid;
	public int offset;
	public int count;
	
	@Override
	protected Transaction createAction(BaseRequest request) {
		return new FollowsTransaction(request);
	}
	
	@Override
	public String getPath() {
		return String.format("/s3/follows.action?uid=%s&cuid=%s&offset=%d&count=%d", uid, cuid, offset, count);
	}
}
