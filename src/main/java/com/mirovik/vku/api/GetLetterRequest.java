/*
 * Builds the path that fetches letters for uid and cuid, with count always sent and one paging
 * parameter chosen from the fields.
 */
package com.mirovik.vku.api;

public class GetLetterRequest extends BaseRequest {
	public String uid;
	public String cuid;
	public String maxId;
	public String minId;
	public int offset;
	public int count;

	@Override
	protected Transaction createAction(BaseRequest req) {
		return new GetLetterTransaction(req);
	}

	@Override
	public String getPath() {
		String result = String.format("/s3/getletter.action?uid=%s&cuid=%s&count=%d", uid, cuid, count);
		
		// maxId wins over minId, which wins over offset, so maxId "9" with minId "3" sends only
		// "&maxid=9"; offset is sent only when both are null.
		if(maxId != null) {
			result += String.format("&maxid=%s", maxId);
		} else if(minId != null) {
			result += String.format("&minid=%s", minId);
		} else {
			result += String.format("&offset=%d", offset);
		}
		
		return result;
	}
}
