/*
 * getRequest casts the constructor's request. Building this with a request other than
 * RemoveVideoRequest fails only later, with ClassCastException, when getRequest runs.
 */
package com.mirovik.vku.api;

/**
 * Pairs RemoveVideoRequest with StatusCodeResponse; getResponse casts back to that type.
 */
public class RemoveVideoTransaction extends Transaction {

	public RemoveVideoTransaction(BaseRequest request) {
		super(request);
	}
	
	@Override
	public RemoveVideoRequest getRequest() {
		return (RemoveVideoRequest)request ;
	}
	
	@Override
	protected void parse(String body) {
		processResponse(new StatusCodeResponse(), body) ;
	}
	
	@Override
	public StatusCodeResponse getResponse() {
		return (StatusCodeResponse)response ;
	}
}
