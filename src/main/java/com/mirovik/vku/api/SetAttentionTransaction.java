/*
 * getResponse casts the inherited response field, so that field must hold the ErrorCodeAckResponse
 * that parse creates. Any other type there throws ClassCastException.
 */
package com.mirovik.vku.api;

/**
 * getRequest casts to SetAttentionRequest. The reply is parsed as ErrorCodeAckResponse.
 */
public class SetAttentionTransaction extends Transaction {
	public SetAttentionTransaction(BaseRequest request) {
		super(request);
	}

	@Override
	public SetAttentionRequest getRequest() {
		return (SetAttentionRequest) request;
	}
	
	@Override
	protected void parse(String content) {
		processResponse(new ErrorCodeAckResponse(), content);
	}
	
	@Override
	public ErrorCodeAckResponse getResponse() {
		return (ErrorCodeAckResponse) response;
	}
}
