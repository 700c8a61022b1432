package com.mirovik.vku.api;

/**
 * Pairs LikedVideosQuery with VideoListResponse2; getResponse casts back to that type.
 */
public class LikedVideosRequest extends Transaction {

	public LikedVideosRequest(BaseRequest request) {
		super(request);
	}
	
	@Override
	public LikedVideosQuery getRequest() {
		return (LikedVideosQuery)request ;
	}
	
	@Override
	protected void parse(String body) {
		processResponse(new VideoListResponse2(), body) ;
	}

	@Override
	public VideoListResponse2 getResponse() {
		return (VideoListResponse2)response ;
	}
}
