/*
 * parse hands the reply body and a new response object to processResponse.
 */
package com.mirovik.vku.api;

/**
 * Transaction for BindSnsRequest. The reply is parsed as ErrorCodeResponse2.
 */
public class BindSnsTransaction extends Transaction {	
	public BindSnsTransaction(BaseRequest request) {
		super(request);
	}

	@Override
	public BindSnsRequest getRequest() {
		return (BindSnsRequest) request;
	}
	
	@Override
	protected void parse(String content) {
		processResponse(new ErrorCodeResponse2(), content);
	}
	
	@Override
	public ErrorCodeResponse2 getResponse() {
		// The cast must match the type created in parse.
		return (ErrorCodeResponse2) response;
	}
}
