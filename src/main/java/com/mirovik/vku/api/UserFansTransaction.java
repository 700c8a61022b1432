/*
 * Specializes Transaction for fans requests, parsing raw input into a UserArrayResponse and
 * returning request and response as their narrower types.
 */
package com.mirovik.vku.api;

public class UserFansTransaction extends Transaction {

	public UserFansTransaction(BaseRequest request) {
		super(request);
	}

	@Override
	public UserFansRequest getRequest() {
		// Throws ClassCastException unless the constructor received a UserFansRequest.
		return (UserFansRequest) request;
	}

	@Override
	protected void parse(String input) {
		processResponse(new UserArrayResponse(), input);
	}

	@Override
	public UserArrayResponse getResponse() {
		return (UserArrayResponse) response;
	}
}
