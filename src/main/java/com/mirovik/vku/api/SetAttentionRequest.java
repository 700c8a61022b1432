/*
 * Request that carries an integer action, the acting user and a target user id.
 */
package com.mirovik.vku.api;

public class SetAttentionRequest extends BaseRequest {

	public String userId;

	public String targetId;

	public int action;

	@Override
	protected Transaction createAction(BaseRequest request) {
		return new SetAttentionTransaction(request);
	}

	@Override
	public String getPath() {
		// action 1, userId a, targetId b gives /s3/setattention.action?action=1&uid=a&oid=b.
		return String.format("/s3/setattention.action?action=%d&uid=%s&oid=%s", action, userId, targetId);
	}

}
