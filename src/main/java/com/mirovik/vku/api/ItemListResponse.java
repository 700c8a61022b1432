package com.mirovik.vku.api;

import org.json.JSONArray;
import org.json.JSONException;

public class ItemListResponse extends Response {
    public Message2[] items;
    
    @Override
    public void parse(String json){
        try {
            JSONArray jarray = new JSONArray(json);
            items = Message2.fromJsonArray(jarray);
        } catch (JSONException e) {
            items = new Message2[0];
        }
    }
}
