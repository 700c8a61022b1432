package com.mirovik.vku.api;

/**
 * Pairs HkDetailRequest with HkDetailResponse; getResponse casts back to that type.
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
		processResponse(new HkDetailResponse(), body) ;
	}

	@Override
	public HkDetailResponse getResponse() {
		return (HkDetailResponse)response ;
	}
}
