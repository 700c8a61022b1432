package com.mirovik.vku.api;

public class VideoPlayedTransaction extends Transaction {

	public VideoPlayedTransaction(BaseRequest request) {
		super(request);
	}

	@Override
	public VideoPlayedRequest getRequest() {
		return (VideoPlayedRequest) request;
	}

	@Override
	protected void parse(String input) {
		// Replies are parsed as ErrorCodeResponse, the type getResponse casts to.
		processResponse(new ErrorCodeResponse(), input);
	}

	@Override
	public ErrorCodeResponse getResponse() {
		return (ErrorCodeResponse) response;
	}
}
