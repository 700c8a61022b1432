package com.mirovik.vku.api;

/**
 * getRequest casts to LikeVideoRequest, so this handler fits only that request type. The reply is
 * parsed as ErrorCodeResponse4.
 */
public class LikeVideoTransaction extends Transaction {
	public LikeVideoTransaction(BaseRequest request) {
		super(request);
	}

	@Override
	public LikeVideoRequest getRequest() {
		return (LikeVideoRequest) request;
	}
	
	@Override
	protected void parse(String content) {
		processResponse(new ErrorCodeResponse4(), content);
	}
	
	@Override
	public ErrorCodeResponse4 getResponse() {
		return (ErrorCodeResponse4) response;
	}
}
