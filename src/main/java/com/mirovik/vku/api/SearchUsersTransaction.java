package com.mirovik.vku.api;

/**
 * Pairs a SearchUsersRequest with a UserListResponse; both getters cast, so the types must match.
 */
public class SearchUsersTransaction extends Transaction {

	public SearchUsersTransaction(BaseRequest request) {
		super(request);
	}

	@Override
	public SearchUsersRequest getRequest() {
		return (SearchUsersRequest) request;
	}

	@Override
	protected void parse(String input) {
		processResponse(new UserListResponse(), input);
	}

	@Override
	public UserListResponse getResponse() {
		return (UserListResponse) response;
	}

}
