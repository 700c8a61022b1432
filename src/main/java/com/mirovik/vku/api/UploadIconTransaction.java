package com.mirovik.vku.api;

public class UploadIconTransaction extends Transaction {

	static String TAG = "VKuUserIconTransaction";

	public UploadIconTransaction(BaseRequest request) {
		super(request);
	}

	@Override
	public UploadIconRequest getRequest() {
		return (UploadIconRequest) request;
	}

	@Override
	protected void parse(String input) {
		// Replies are parsed as StatusMessageResponse; getResponse casts to that type, so keep
		// both matched.
		processResponse(new StatusMessageResponse(), input);
	}

	@Override
	public StatusMessageResponse getResponse() {
		return (StatusMessageResponse) response;
	}

}
