/*
 * The constructor accepts any BaseRequest, but getRequest and getResponse both cast. The request
 * and the stored response must therefore be the types named here.
 */
package com.mirovik.vku.api;

/**
 * Pairs SearchVideosRequest with VideoListResponse; getResponse casts back to that type.
 */
public class SearchVideosTransaction extends Transaction {

	public SearchVideosTransaction(BaseRequest request) {
		super(request);
	}
	
	@Override
	public SearchVideosRequest getRequest() {
		return (SearchVideosRequest)request ;
	}
	
	@Override
	protected void parse(String body) {
		processResponse(new VideoListResponse(), body) ;
	}

	@Override
	public VideoListResponse getResponse() {
		return (VideoListResponse)response ;
	}
}
