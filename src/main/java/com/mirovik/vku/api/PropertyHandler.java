package com.mirovik.vku.api;

/**
 * getRequest casts to RegisterRequest. The reply is parsed as UserInfoResponse2.
 */
public class PropertyHandler extends Transaction {
	public PropertyHandler(BaseRequest request) {
		super(request);
	}

	@Override
	public RegisterRequest getRequest() {
		return (RegisterRequest) request;
	}
	
	@Override
	protected void parse(String content) {
		processResponse(new UserInfoResponse2(), content);
	}
	
	@Override
	public UserInfoResponse2 getResponse() {
		return (UserInfoResponse2) response;
	}
}
