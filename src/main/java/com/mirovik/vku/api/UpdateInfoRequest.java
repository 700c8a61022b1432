/*
 * Builds the profile update path; only the nickname is URL-encoded, gender goes in as one
 * character, and birthday as a raw long number.
 */
package com.mirovik.vku.api;

import java.net.URLEncoder;

public class UpdateInfoRequest extends BaseRequest {
	public String uid;
	public String nickname;
	public char gender;
	public int receiveMsg;
	public long birthday;
	
	@Override
	protected Transaction createAction(BaseRequest request) {
		return new UpdateInfoTransaction(request);
	}

	@Override
	public String getPath() {
		return String.format("/s3/updateinfo.action?uid=%s&nickname=%s&gender=%c&receivemsg=%d&birthday=%d",
				uid, URLEncoder.encode(nickname), gender, receiveMsg, birthday);
	}
}
