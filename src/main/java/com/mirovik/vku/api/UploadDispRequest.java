/*
 * Returns a fixed absolute URL with no parameters, unlike the relative "/s3/" paths of the other
 * requests.
 */
package com.mirovik.vku.api;

public class UploadDispRequest extends BaseRequest {
	@Override
	protected Transaction createAction(BaseRequest req) {
		return new UploadDispTransaction(req);
	}

	@Override
	public String getPath() {
		return "http://disp.media.example/u_upload_disp.php";
	}
}
