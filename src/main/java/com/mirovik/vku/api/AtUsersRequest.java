/*
 * Request for one page of at-users, run as an AtUsersTransaction.
 */
package com.mirovik.vku.api;

public class AtUsersRequest extends BaseRequest {

	public String userId;

	public int offset;

	public int count;

	@Override
	protected Transaction createAction(BaseRequest request) {
		return new AtUsersTransaction(request);
	}

	@Override
	public String getPath() {
		// uid u1, offset 0, count 20 gives /s3/atusers.action?uid=u1&offset=0&count=20.
		return String.format("/s3/atusers.action?uid=%s&offset=%d&count=%d", userId, offset, count);
	}

}
