package com.mirovik.vku.api;

/**
 * getRequest casts to UpdateInfoRequest. The reply is parsed as a SimpleErrorCodeResponse.
 */
public class UpdateInfoTransaction extends Transaction {
	public UpdateInfoTransaction(BaseRequest request) {
		super(request);
	}

	@Override
	public UpdateInfoRequest getRequest() {
		return (UpdateInfoRequest) request;
	}
	
	@Override
	protected void parse(String content) {
		processResponse(new SimpleErrorCodeResponse(), content);
	}
	
	@Override
	public SimpleErrorCodeResponse getResponse() {
		return (SimpleErrorCodeResponse) response;
	}
}
