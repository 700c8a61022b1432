/*
 * Parses a top-level JSON array into AtUser items; text that is not a JSON array yields an empty
 * array rather than null.
 */
package com.mirovik.vku.api;

import org.json.JSONArray;
import org.json.JSONException;

public class ItemListResponse extends Response {
    public AtUser[] items;
    
    @Override
    public void parse(String json){
        try {
            JSONArray jarray = new JSONArray(json);
            items = AtUser.fromJsonArray(jarray);
        } catch (JSONException e) {
            items = new AtUser[0];
        }
    }
}
