/*
 * Requests a page of liked videos: offset and count pick the page, cuid and uid go into the query,
 * and LikedVideosTransaction handles the reply.
 */
package com.mirovik.vku.api;

public class LikedVideosQuery extends BaseRequest {
	public String cuid ;
	public String uid ;
	public int offset ;
	public int count ;
	
	@Override
	protected Transaction createAction(BaseRequest request) {
		return new LikedVideosTransaction(request) ;
	}
	
	@Override
	public String getPath() {
		return String.format(
				"/s3/ulikesvideos.action?cuid=%s&uid=%s&offset=%d&count=%d",
				cuid, uid, offset, count) ;
	}
}
