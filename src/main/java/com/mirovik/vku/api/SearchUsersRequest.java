/*
 * Builds the searchusers query path; nickname is URL-encoded so spaces and non-ASCII text survive,
 * while uid is inserted as is.
 */
package com.mirovik.vku.api;

import java.net.URLEncoder;

public class SearchUsersRequest extends BaseRequest {
	public String nickname;
	public int offset;
	public String uid;
	public int count;
	
	@Override
	protected Transaction createAction(BaseRequest request) {
		return new SearchUsersTransaction(request);
	}
	
	@Override
	public String getPath() {
		// nickname must not be null, since URLEncoder.encode is called on it directly.
		return String.format("/s3/searchusers.action?nickname=%s&offset=%d&uid=%s&count=%d", URLEncoder.encode(nickname), offset, uid, count);
	}
}
