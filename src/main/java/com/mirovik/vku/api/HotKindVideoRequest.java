/*
 * Builds the hotkindvideo query path from type, id and the offset/count paging window; a null type
 * or id appears as the text "null".
 */
package com.mirovik.vku.api;

public class HotKindVideoRequest extends BaseRequest {
	public String type;
	public int offset;
	public int count;
	public String id;
	
	@Override
	protected Transaction createAction(BaseRequest request) {
		return new HotKindVideoTransaction(request);
	}
	
	@Override
	public String getPath() {
		return String.format("/s3/hotkindvideo.action?type=%s&offset=%d&count=%d&id=%s", type, offset, count, id);
	}
}
