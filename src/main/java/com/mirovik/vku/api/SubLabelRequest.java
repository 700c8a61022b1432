/*
 * Sends an integer action for the label labelId, with its type and userId, as a query path.
 */
package com.mirovik.vku.api;

/** 标签订阅信息请求 */
public class SubLabelRequest extends BaseRequest {

	public String userId;

	public String type;

	public String labelId;

	public int action;

	@Override
	protected Transaction createAction(BaseRequest request) {
		return new SubLabelTransaction(request);
	}

	@Override
	public String getPath() {
		// action 0 with uid u, type t, lid L gives
		// /s3/sublabel.action?uid=u&type=t&lid=L&action=0.
		return String.format("/s3/sublabel.action?uid=%s&type=%s&lid=%s&action=%d", userId, type, labelId, action);
	}

}
