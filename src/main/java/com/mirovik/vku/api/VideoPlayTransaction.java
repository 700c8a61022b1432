package com.mirovik.vku.api;

/**
 * Pairs VideoPlayRequest with ResultCodeResponse; getResponse casts back to that type.
 */
public class VideoPlayTransaction extends Transaction {
	public VideoPlayTransaction(BaseRequest request) {
		super(request);
	}
	
	@Override
	public VideoPlayRequest getRequest() {
		return (VideoPlayRequest)request ;
	}
	
	@Override
	protected void parse(String body) {
		processResponse(new ResultCodeResponse(), body) ;
	}

	@Override
	public ResultCodeResponse getResponse() {
		return (ResultCodeResponse)response ;
	}
}
