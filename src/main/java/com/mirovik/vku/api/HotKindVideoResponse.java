/*
 * Parses a top-level JSON array into VideoBrief items through VideoBrief.fromJsonArray.
 */
package com.mirovik.vku.api;

import org.json.JSONArray;
import org.json.JSONException;

public class HotKindVideoResponse extends Response {

    public VideoBrief[] items;

    @Override
    public void parse(String input) {
        try {
            items = VideoBrief.fromJsonArray(new JSONArray(input));
        } catch (JSONException e) {
            // Falling back to an empty array keeps items non-null after a failed parse.
            items = new VideoBrief[0];
        }
    }
}
