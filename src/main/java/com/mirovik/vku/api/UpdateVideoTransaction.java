/*
 * getRequest casts the constructor's request, so only an UpdateVideoRequest may be passed in.
 * Another BaseRequest type throws ClassCastException when getRequest is called.
 */
package com.mirovik.vku.api;

/**
 * Pairs UpdateVideoRequest with UpdateVideoResponse; getResponse casts back to that type.
 */
public class UpdateVideoTransaction extends Transaction {

	public UpdateVideoTransaction(BaseRequest request) {
		super(request);
	}
	
	@Override
	public UpdateVideoRequest getRequest() {
		return (UpdateVideoRequest)request ;
	}
	
	@Override
	protected void parse(String body) {
		processResponse(new UpdateVideoResponse(), body) ;
	}

	@Override
	public UpdateVideoResponse getResponse() {
		return (UpdateVideoResponse)response ;
	}
}
