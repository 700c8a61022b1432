/*
 * Parses a top-level JSON array into VideoProperty entries; text that is not a JSON array gives an
 * empty array instead of null.
 */
package com.mirovik.vku.api;

import org.json.JSONArray;
import org.json.JSONException;

public class VideoArrayResponse extends Response {
    public VideoProperty[] videos;

    @Override
    public void parse(String json) {
        try {
            JSONArray jsonArray = new JSONArray(json);
            videos = VideoProperty.fromJsonArray(jsonArray);
        } catch (JSONException e) {
            videos = new VideoProperty[0];
        }
    }
}
