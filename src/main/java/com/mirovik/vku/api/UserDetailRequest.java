/*
 * Requests user details by uid with cuid also in the query, handing the reply to a
 * UserDetailTransaction.
 */
package com.mirovik.vku.api;

public class UserDetailRequest extends BaseRequest {
	public String uid ;
	// current user id
	public String cuid; 
	
	@Override
	protected Transaction createAction(BaseRequest request) {
		return new UserDetailTransaction(request) ;
	}
	
	@Override
	public String getPath() {
		return String.format("/s3/userdetail.action?uid=%s&cuid=%s", uid, cuid);
	}
}
