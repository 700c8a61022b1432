/*
 * Builds the send-message path; only the message text is URL-encoded, while the sender and
 * recipient uids are inserted as given.
 */
package com.mirovik.vku.api;

import java.net.URLEncoder;

public class SendMsgRequest extends BaseRequest {
	public String fromUid;
	public String toUid;
	public String message;
	
	@Override
	protected Transaction createAction(BaseRequest request) {
		return new SendMsgTransaction(request);
	}

	@Override
	public String getPath() {
		return String.format("/s3/sendmsg.action?cuid=%s&atuid=%s&msg=%s", fromUid, toUid, URLEncoder.encode(message));
	}
}
