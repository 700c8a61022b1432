/*
 * Parses the reply body as a top-level JSON array of HotKindInfo entries, stored in kinds.
 */
package com.mirovik.vku.api;

import org.json.JSONArray;
import org.json.JSONException;

public class HotKindResponse extends Response {
    public HotKindInfo[] kinds;

    @Override
    public void parse(String json) {
        try {
            JSONArray jsonArray = new JSONArray(json);
            this.kinds = HotKindInfo.fromJsonArray(jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

}
