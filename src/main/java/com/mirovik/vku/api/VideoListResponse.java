/*
 * Parses an object holding a sum and a videos array. getInt and getJSONArray throw when a key is
 * missing, so any failure resets sum to 0 and videos to an empty array, even when sum was already
 * read.
 */
package com.mirovik.vku.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoListResponse extends Response {
    public int sum;
    public VideoProperty[] videos;

    @Override
    public void parse(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            sum = jsonObject.getInt("sum");
            JSONArray jsonArray = jsonObject.getJSONArray("videos");
            videos = VideoProperty.fromJsonArray(jsonArray);

        } catch (JSONException e) {
            sum = 0;
            videos = new VideoProperty[0];
        }
    }
}
