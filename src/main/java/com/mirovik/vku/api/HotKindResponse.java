package com.mirovik.vku.api;

import org.json.JSONArray;
import org.json.JSONException;

public class HotKindResponse extends Response {
    public ConversationInfo[] comments;

    @Override
    public void parse(String json) {
        try {
            JSONArray jsonArray = new JSONArray(json);
            this.comments = ConversationInfo.fromJsonArray(jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

}
