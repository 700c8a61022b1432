/*
 * Transaction for a video comment: parse gives each reply body to processResponse with a fresh
 * ErrorCodeStatusResponse, and getResponse reads the stored result back.
 */
package com.mirovik.vku.api;

/**
 * Pairs CommentVideoRequest with ErrorCodeStatusResponse; getResponse casts back to that type.
 */
public class CommentVideoTransaction extends Transaction {

	public CommentVideoTransaction(BaseRequest request) {
		super(request);
	}
	
	@Override
	public CommentVideoRequest getRequest() {
		return (CommentVideoRequest)request ;
	}
	
	@Override
	protected void parse(String body) {
		processResponse(new ErrorCodeStatusResponse(), body) ;
	}

	@Override
	public ErrorCodeStatusResponse getResponse() {
		return (ErrorCodeStatusResponse)response ;
	}
}
