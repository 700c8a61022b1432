package com.mirovik.vku.api;

/**
 * Transaction for PublishVideoInfoRequest. The reply is parsed as UploadVideoIdResponse, returned by
 * getResponse.
 */
public class PublishVideoInfoTransaction extends Transaction {
	public PublishVideoInfoTransaction(BaseRequest request) {
		super(request);
	}
	

	@Override
	public PublishVideoInfoRequest getRequest() {
		return (PublishVideoInfoRequest) request;
	}
	
	@Override
	protected void parse(String content) {
		processResponse(new UploadVideoIdResponse(), content);
	}
	
	@Override
	public UploadVideoIdResponse getResponse() {
		return (UploadVideoIdResponse) response;
	}
}
