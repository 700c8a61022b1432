package com.mirovik.vku.api;

/**
 * Pairs HkDetailRequest with HkDetailResponse; getResponse casts back to that type.
 */
public class HkDetailTransaction extends Transaction {

	public HkDetailTransaction(BaseRequest request) {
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
