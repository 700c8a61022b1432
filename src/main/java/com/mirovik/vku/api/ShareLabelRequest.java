/*
 * Request that shares the item shareId to the label labelId for a user.
 */
package com.mirovik.vku.api;

/** 分享到标签的请求 */
public class ShareLabelRequest extends BaseRequest {

	public String userId;

	public String type;

	/**
	 * 分享的标签
	 */
	public String labelId;

	/**
	 * 分享项目
	 */
	public int shareId;

	@Override
	protected Transaction createAction(BaseRequest request) {
		return new ShareLabelTransaction(request);
	}

	@Override
	public String getPath() {
		// Parameters go in the order uid, sid, type, lid: userId u, shareId 5, type t, labelId L
		// give ...?uid=u&sid=5&type=t&lid=L.
		return String.format("/s3/sharelabel.action?uid=%s&sid=%d&type=%s&lid=%s", userId, shareId, type, labelId);
	}

}
