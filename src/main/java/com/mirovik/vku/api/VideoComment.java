/*
 * Builds video comments from JSON through JsonUtil. A comment whose type is "text" keeps its
 * contents as plain text. Any other type also parses contents as a JSON object into a
 * VideoProperty. fromJsonArray applies fromJson to each array element.
 */
package com.mirovik.vku.api;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.mirovik.vku.api.JsonUtil;

public class VideoComment{

    public String uid;
    public String type;
    public String contents;
    /**
     * Set only for non-text comments whose contents parse as a JSON object; otherwise it stays
     * null.
     */
    public VideoProperty contentObject;
    public String nick;
    public String iconUrl;
    public String location;
    
    public String cid;
    public Date time;
    public int domain;

   public static VideoComment fromJson(JSONObject json) {
        VideoComment item = new VideoComment();
        item.uid = JsonUtil.getString(json, "uid");
        item.cid = JsonUtil.getString(json, "cid");
        item.type = JsonUtil.getString(json, "type");
        // Only the exact string "text" counts as text; every other type is read as an embedded
        // video.
        if(item.type.equals("text")) {
            item.contents = JsonUtil.getString(json, "contents");
        } else {
            item.contents = JsonUtil.getString(json, "contents");
            try {
                JSONObject videoObject = new JSONObject(item.contents);
                item.contentObject = VideoProperty.fromJson(videoObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        item.nick = JsonUtil.getString(json, "unick");
        item.iconUrl = JsonUtil.getString(json, "uiconurl");
        item.time = JsonUtil.getDate(json, "time");
        item.location = JsonUtil.getString(json, "location");
        item.domain = JsonUtil.getInt(json, "udomain");
        
        return item;
    }
    
    public static VideoComment[] fromJsonArray(JSONArray array) {
        VideoComment[] items = new VideoComment[array.length()];
        for (int i = 0; i < array.length(); i++) {

            try {
                items[i] = VideoComment.fromJson(array.getJSONObject(i));
            } catch (JSONException e) {

                e.printStackTrace();
            }

        }

        return items;
    }
}
