package com.mirovik.vku.api;

/**
 * Pairs HkDetailRequest with ProfileResponse2; getResponse casts back to that type.
 */
public class MsgRequest extends Transaction {

	public MsgRequest(BaseRequest request) {
		super(request);
	}
	
	@Override
	public HkDetailRequest getRequest() {
		return (HkDetailRequest)request ;
	}
	
	@Override
	protected void parse(String body) {
		processResponse(new ProfileResponse2(), body) ;
	}

	@Override
	public ProfileResponse2 getResponse() {
		return (ProfileResponse2)response ;
	}
}
