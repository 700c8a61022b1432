/*
 * getRequest casts the request given to the constructor. A request of another BaseRequest type is
 * accepted at construction and only throws ClassCastException when getRequest is called.
 */
package com.mirovik.vku.api;

/**
 * Pairs LikedVideosQuery with LikedVideosResponse; getResponse casts back to that type.
 */
public class LikedVideosTransaction extends Transaction {

	public LikedVideosTransaction(BaseRequest request) {
		super(request);
	}
	
	@Override
	public LikedVideosQuery getRequest() {
		return (LikedVideosQuery)request ;
	}
	
	@Override
	protected void parse(String body) {
		processResponse(new LikedVideosResponse(), body) ;
	}

	@Override
	public LikedVideosResponse getResponse() {
		return (LikedVideosResponse)response ;
	}
}
