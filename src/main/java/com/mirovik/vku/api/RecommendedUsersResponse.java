/*
 * Reads a JSON object holding a total "sum" and a "users" array, which UserProfile.parseArray
 * turns into profiles.
 */
package com.mirovik.vku.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecommendedUsersResponse extends Response {
    public int sum;
    public UserProfile[] users;
     
    @Override
    public void parse(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            sum = jsonObject.getInt("sum");
            JSONArray jsonArray = jsonObject.getJSONArray("users");
            users = UserProfile.parseArray(jsonArray);
            
        } catch (JSONException e) {
            sum = 0;
            users = new UserProfile[0];
        }
    }
}
