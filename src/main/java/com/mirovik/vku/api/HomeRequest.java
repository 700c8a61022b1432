package com.mirovik.vku.api;

/**
 * Pairs UpdateVideoRequest with UpdateVideoResponse; getResponse casts back to that type.
 */
public class HomeRequest extends Transaction {

	public HomeRequest(BaseRequest request) {
		super(request);
	}
	
	@Override
	public UpdateVideoRequest getRequest() {
		return (UpdateVideoRequest)request ;
	}
	
	@Override
	protected void parse(String body) {
		processResponse(new UpdateVideoResponse(), body) ;
	}

	@Override
	public UpdateVideoResponse getResponse() {
		return (UpdateVideoResponse)response ;
	}
}
