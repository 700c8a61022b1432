package com.mirovik.vku.api;

public class UnbindSnsRequest extends BaseRequest {
	public String uid;
	public int sid;
	
	@Override
	protected Transaction createAction(BaseRequest request) {
		// The reply to this request is handled by a UnbindSnsTransaction.
		return new UnbindSnsTransaction(request);
	}
	
	@Override
	public String getPath() {
		return String.format("/s3/unbindsns.action?uid=%s&sid=%d", uid, sid);
	}
}
