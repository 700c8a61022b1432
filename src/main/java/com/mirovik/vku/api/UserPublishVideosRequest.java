package com.mirovik.vku.api;

public class UserPublishVideosRequest extends BaseRequest {
	public String cuid;
	public String uid;
	public int offset;
	public int count;
	
	@Override
	protected Transaction createAction(BaseRequest request) {
		// The reply to this request is handled by a UserPublishVideosTransaction transaction.
		return new UserPublishVideosTransaction(request);
	}
	
	@Override
	public String getPath() {
		// cuid and uid are not URL-encoded. A null becomes "null".
		return String.format("/s3/upublishvideos.action?cuid=%s&uid=%s&offset=%d&count=%d", cuid, uid, offset, count);
	}
}
