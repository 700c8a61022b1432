package com.mirovik.vku.api;

/**
 * Pairs SubLabelRequest with ErrorCodeResponse3; getResponse casts back to that type.
 */
public class SubLabelTransaction extends Transaction {

	public SubLabelTransaction(BaseRequest request) {
		super(request);
	}
	
	@Override
	public SubLabelRequest getRequest() {
		return (SubLabelRequest)request ;
	}
	
	@Override
	protected void parse(String body) {
		processResponse(new ErrorCodeResponse3(), body) ;
	}

	@Override
	public ErrorCodeResponse3 getResponse() {
		return (ErrorCodeResponse3)response ;
	}
}
