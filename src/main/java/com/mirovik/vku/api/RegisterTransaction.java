package com.mirovik.vku.api;

/**
 * getRequest casts to RegisterRequest. The reply is parsed as RegisterResponse.
 */
public class RegisterTransaction extends Transaction {
	public RegisterTransaction(BaseRequest request) {
		super(request);
	}

	@Override
	public RegisterRequest getRequest() {
		return (RegisterRequest) request;
	}
	
	@Override
	protected void parse(String content) {
		processResponse(new RegisterResponse(), content);
	}
	
	@Override
	public RegisterResponse getResponse() {
		return (RegisterResponse) response;
	}
}
