/*
 * Parses a reply whose top level is a JSON array into UserProfile entries through
 * UserProfile.parseArray.
 */
package com.mirovik.vku.api;

import org.json.JSONArray;
import org.json.JSONException;

public class FollowsResponse extends Response {

    public UserProfile[] items;

    public FollowsResponse() {
    }

    @Override
    public void parse(String input) {
        try {
            items = UserProfile.parseArray(new JSONArray(input));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
