/*
 * Publishes a video's metadata: getPath carries uid, ptype, pvid and rvid in the query string,
 * while getEntity packs the remaining fields into a JSON object sent as the single form field
 * "json". Several fields go out under other JSON keys, such as title as vtitle, privateType as
 * privatetype and uploadId as upload_id.
 */
package com.mirovik.vku.api;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import com.mirovik.vku.data.AppLog;

public class PublishVideoInfoRequest extends BaseRequest {
	public String uid;
	public int ptype;
	public String pvid;
	public String rvid;
	public long vtime;
	public String vlocation;
	public int vdomain;
	public int vfps;
	public int vw;
	public int vh;
	public String vlng;
	public String vlat;
	public int vori;
	public String title;
	public String vlabel;
	public int shares;
	public int privateType;
	public String kvid;
	public int uploadId;
	
	@Override
	protected Transaction createAction(BaseRequest request) {
		return new PublishVideoInfoTransaction(request);
	}
	
	@Override
	protected String getBody() {
		return getUrlBodyWithHeaders();
	}
	
	@Override
	public String getPath() {
		return String.format("/s3/publishvideo.action?uid=%s&ptype=%d&pvid=%s&rvid=%s", uid, ptype, pvid, rvid);
	}

	@Override
	protected HttpEntity getEntity() {
		// org.json drops a key when put receives null, so unset string fields are simply absent
		// from the JSON.
		JSONObject vinfo = new JSONObject();
		try {
			vinfo.put("vfps", vfps);
			vinfo.put("vdomain", vdomain);
			vinfo.put("vlng", vlng);
			vinfo.put("vlabel", vlabel);
			vinfo.put("vh", vh);
			vinfo.put("vlat", vlat);
			vinfo.put("vw", vw);
			vinfo.put("privatetype", privateType);
			vinfo.put("vtime", vtime);
			vinfo.put("shares", shares);		
			vinfo.put("vtitle", title);
			vinfo.put("kvid", kvid);
			vinfo.put("vori", vori);	
			AppLog.debug("VKuPublishVideoTransaction", "vlocation:"+vlocation);
			if (vlocation != null) {
				// vlocation is URL-encoded before entering the JSON, and the form entity then
				// encodes the whole JSON text again.
				vinfo.put("vlocation", URLEncoder.encode(vlocation));
			}
			vinfo.put("upload_id", uploadId);
			// model is a fixed value, not taken from any field.
			vinfo.put("model", "Android");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		BasicNameValuePair param = new BasicNameValuePair("json", vinfo.toString());
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(param);

        UrlEncodedFormEntity entity = null;
		try {
			// entity stays null, and is returned as null, if the default form encoding is
			// unsupported.
			entity = new UrlEncodedFormEntity(params);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return entity;
	}
}
