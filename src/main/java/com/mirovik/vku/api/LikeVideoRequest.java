/*
 * Builds the likevideo path from action, vid and uid, and has execute hand the reply to a
 * LikeVideoTransaction.
 */
package com.mirovik.vku.api;

public class LikeVideoRequest extends BaseRequest {
	public String vid ;
	public String uid ;
	public int action ;
	
	@Override
	protected Transaction createAction(BaseRequest request) {
		return new LikeVideoTransaction(request) ;
	}
	
	@Override
	public String getPath() {
		return String.format("/s3/likevideo.action?action=%d&vid=%s&uid=%s",
					action, vid, uid) ;
	}
}
