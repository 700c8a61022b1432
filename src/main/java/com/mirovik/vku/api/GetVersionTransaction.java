package com.mirovik.vku.api;

public class GetVersionTransaction extends Transaction {

	public static final String TAG = GetVersionTransaction.class.getName();

	public GetVersionTransaction(BaseRequest request) {
		super(request);
	}

	@Override
	public GetVersionRequest getRequest() {
		return (GetVersionRequest) request;
	}

	@Override
	protected void parse(String input) {
		// Replies are parsed as VersionResponse; getResponse casts to that type, so keep both
		// matched.
		processResponse(new VersionResponse(), input);
	}

	@Override
	public VersionResponse getResponse() {
		return (VersionResponse) response;
	}
}
