/*
 * Turns the login reply into a ProfileResponse. parse passes each body, with a new
 * ProfileResponse, to processResponse, and getRequest casts the constructor's request to
 * SessionLoginRequest.
 */
package com.mirovik.vku.api;

/**
 * Pairs SessionLoginRequest with ProfileResponse; getResponse casts back to that type.
 */
public class SessionLoginTransaction extends Transaction {

	public SessionLoginTransaction(BaseRequest request) {
		super(request);
	}
	
	@Override
	public SessionLoginRequest getRequest() {
		return (SessionLoginRequest)request ;
	}
	
	@Override
	protected void parse(String body) {
		processResponse(new ProfileResponse(), body) ;
	}

	@Override
	public ProfileResponse getResponse() {
		return (ProfileResponse)response ;
	}
}
