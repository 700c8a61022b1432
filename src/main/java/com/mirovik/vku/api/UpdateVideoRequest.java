/*
 * Builds the path that edits a video's settings. vid, uid and privacy are always sent; title and
 * label are URL-encoded and added only when non-empty, and the final path is logged.
 */
package com.mirovik.vku.api;

import java.net.URLEncoder;

import com.mirovik.vku.data.AppLog;

public class UpdateVideoRequest extends BaseRequest {
	public String vid;
	public String uid;
	public String title;
	public String label;
	public int privacy;

	@Override
	protected Transaction createAction(BaseRequest req) {
		return new UpdateVideoTransaction(req);
	}

	@Override
	public String getPath() {
		String ret = String.format(
				"/s3/updatevideo.action?vid=%s&uid=%s&privacy=%d", vid, uid,
				privacy);
		// An empty title is skipped just like a null one, so an empty string never reaches the
		// query.
		if (title != null && title.length() != 0) {
			ret += String.format("&title=%s", URLEncoder.encode(title));
		}
		if (label != null && label.length() != 0) {
			ret += String.format("&label=%s", URLEncoder.encode(label));
		}
		AppLog.debug("VKuUpdateVideoTransaction", "http url=" + ret);
		return ret;
	}
}
