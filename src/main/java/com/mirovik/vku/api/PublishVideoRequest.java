/*
 * Posts a published-video notice: getEntity packs the fields into one JSON object, sent as the
 * single UTF-8 form field json, to an absolute URL on host.
 */
package com.mirovik.vku.api;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频上传到服务器通知请求, 该请求走 HTTP Post
 * 
 */
public class PublishVideoRequest extends BaseRequest {

    public int videoTime, videoWidth, videoHeight, videoFps, videoOrientation, taskType;

    public long webVideoId;

    public String videoType, source, videoTag;

    public float posterTime;

    public String userId, host, type;

    public PublishVideoRequest() {

        // These defaults are sent unless the caller overrides them: taskType 2 and posterTime 1.
        taskType = 2;
        posterTime = 1;
    }
    
    @Override
    protected Transaction createAction(BaseRequest request) {
        return new PublishVideoTransaction(request);
    }

    @Override
    public String getPath() {
        return String.format("http://%s/u_publish_video.php", host);
    }
    
    @Override
    protected HttpEntity getEntity() {
        // Null String fields drop out of the JSON, since put with a null value removes the key.
        JSONObject obj = new JSONObject();
        try {
            obj.put("uid", userId);
            obj.put("vtime", videoTime);
            obj.put("wvid", webVideoId);
            obj.put("t", type);
            obj.put("vw", videoWidth);
            obj.put("vh", videoHeight);
            obj.put("vfps", videoFps);
            obj.put("vt", videoType);
            obj.put("is", source);
            obj.put("vtag", videoTag);
            obj.put("vori", videoOrientation);
            obj.put("vtasktype", taskType);
            obj.put("vpostertime", posterTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The body reads json= followed by the URL-encoded JSON.
        NameValuePair pairs = new BasicNameValuePair("json", obj.toString());
         List<NameValuePair> params = new ArrayList<NameValuePair>();
         params.add(pairs);
         UrlEncodedFormEntity entity = null;
         try {
             // Every Java platform supports UTF-8, so this catch is not reached and the entity is
             // non-null.
             entity = new UrlEncodedFormEntity(params, HTTP.UTF_8);
         } catch (UnsupportedEncodingException e) {
             e.printStackTrace();
         }
        return entity;
    }

    @Override
    protected String getBody() {
        return getUrlBodyWithHeaders();
    }
}
