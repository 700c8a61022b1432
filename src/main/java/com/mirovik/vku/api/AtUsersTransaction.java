package com.mirovik.vku.api;

/**
 * Pairs AtUsersRequest with ItemListResponse; getResponse casts back to that type.
 */
public class AtUsersTransaction extends Transaction {

	public AtUsersTransaction(BaseRequest request) {
		super(request);
	}
	
	@Override
	public AtUsersRequest getRequest() {
		return (AtUsersRequest)request ;
	}
	
	@Override
	protected void parse(String body) {
		processResponse(new ItemListResponse(), body) ;
	}

	@Override
	public ItemListResponse getResponse() {
		return (ItemListResponse)response ;
	}
}
