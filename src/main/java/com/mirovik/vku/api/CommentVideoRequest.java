/*
 * Posts a video comment. The vid, uid and position go in the query path, while the text and the
 * mentioned user ids travel as a JSON document inside a one-part multipart body whose boundary
 * matches the Content-Type header.
 */
package com.mirovik.vku.api;

import java.net.URLEncoder;
import java.util.Locale;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicHeader;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentVideoRequest extends BaseRequest {
	public String vid;
	public String uid;
	public float lat = 0.0f;
	public float lng = 0.0f;
	
	public String text;
	public String[] atList;
	
	@Override
	protected Transaction createAction(BaseRequest req) {
		return new CommentVideoTransaction(req);
	}

	@Override
	public String getPath() {
		// Locale.US keeps the decimal point a period, and %f prints six decimals, so the defaults
		// give "lat=0.000000&lng=0.000000".
		String ret = String.format(Locale.US,
				"/s3/commentvideo.action?vid=%s&uid=%s&lat=%f&lng=%f", vid, uid, lat, lng);
		return ret;
	}
	
    @Override
    protected Header[] getHeaders() {
        return new Header[] {new BasicHeader("Content-Type", "multipart/form-data; boundary=---------------------------7dcc42f1b10b0")};
    }

	@Override
	protected String getBody() {
		return getUrlBodyWithHeaders();
	}
	
	@Override
	protected HttpEntity getEntity() {
		JSONObject jsonObject = new JSONObject();
		
		try {
			// The text is URL-encoded before it goes into the JSON, so this value is plain ASCII
			// in the body.
			jsonObject.put("ctext", URLEncoder.encode(text));
			
			if (atList != null) {
				// Each mentioned id becomes {"fuid": id} in atlist, in the order given; when
				// atList is null the key is left out.
				JSONArray atArray = new JSONArray();
				for (int i = 0; i < atList.length; i++) {
					JSONObject item = new JSONObject();
					item.put("fuid", atList[i]);
					
					atArray.put(i, item);
				}

				jsonObject.put("atlist", atArray);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
        // The delimiter lines are the header's boundary with two more leading dashes, and the last
        // one ends in "--" to close the body.
        String boundary = "-----------------------------7dcc42f1b10b0";
        String crlf = "\r\n";
        String body = boundary + crlf
        		+ "Content-Disposition: form-data; name=\"json\"; filename=\"comment.json\"\r\n"
        		+ "Content-Type: application/octet-stream" + crlf + crlf
        		+ jsonObject.toString() + crlf + boundary + "--" + crlf;
        
        return new ByteArrayEntity(body.getBytes());
	}
}
