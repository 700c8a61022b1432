/*
 * Transaction for a publish notice whose reply is parsed as a StatusResponse.
 */
package com.mirovik.vku.api;

/**
 * 视频上传到服务器通知 response
 * 
 */
public class PublishVideoTransaction extends Transaction {

	public PublishVideoTransaction(BaseRequest request) {
		super(request);
	}

	@Override
	public PublishVideoRequest getRequest() {
		return (PublishVideoRequest) request;
	}

	@Override
	protected void parse(String input) {
		// getResponse casts to StatusResponse, so this type and that cast must change together.
		processResponse(new StatusResponse(), input);
	}

	@Override
	public StatusResponse getResponse() {
		return (StatusResponse) response;
	}
}
