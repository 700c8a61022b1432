/*
 * The constructor takes any BaseRequest, but getRequest casts it to UserPublishVideosRequest. For
 * each body it receives, parse gives processResponse a new VideoArrayResponse.
 */
package com.mirovik.vku.api;

/**
 * Pairs UserPublishVideosRequest with VideoArrayResponse; getResponse casts back to that type.
 */
public class UserPublishVideosTransaction extends Transaction {

	public UserPublishVideosTransaction(BaseRequest request) {
		super(request);
	}
	
	@Override
	public UserPublishVideosRequest getRequest() {
		return (UserPublishVideosRequest)request ;
	}
	
	@Override
	protected void parse(String body) {
		processResponse(new VideoArrayResponse(), body) ;
	}

	@Override
	public VideoArrayResponse getResponse() {
		return (VideoArrayResponse)response ;
	}
}
