/*
 * Pairs an UploadDispRequest with an UploadStatusResponse: parse builds that response from the
 * reply, and the getters cast the stored objects back to those types.
 */
package com.mirovik.vku.api;

public class UploadDispTransaction extends Transaction {
	public UploadDispTransaction(BaseRequest req) {
			super(req);
	}

	@Override
	public UploadDispRequest getRequest() {
			return (UploadDispRequest) this.request;
	}

	@Override
	protected void parse(String json) {
			processResponse(new UploadStatusResponse(), json);
	}

	@Override
	public UploadStatusResponse getResponse() {
			return (UploadStatusResponse) this.response;
	}
}
