package com.mirovik.vku.api;

/**
 * Pairs SubLabelsRequest with TopicListResponse; getResponse casts back to that type.
 */
public class SubLabelsTransaction extends Transaction {

	public SubLabelsTransaction(BaseRequest request) {
		super(request);
	}
	
	@Override
	public SubLabelsRequest getRequest() {
		return (SubLabelsRequest)request ;
	}
	
	@Override
	protected void parse(String body) {
		processResponse(new TopicListResponse(), body) ;
	}

	@Override
	public TopicListResponse getResponse() {
		return (TopicListResponse)response ;
	}
}
