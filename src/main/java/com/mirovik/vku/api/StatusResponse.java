/*
 * Parses a JSON response body into a status code and a message, read through JsonUtil from the
 * status and msg keys. Malformed JSON is printed and leaves both fields at their previous values.
 */
package com.mirovik.vku.api;

import org.json.JSONException;
import org.json.JSONObject;

public class StatusResponse extends Response {

    public int statusCode;

    public String message;

    @Override
    public void parse(String body) {
        try {
            JSONObject obj = new JSONObject(body);
            this.statusCode = JsonUtil.getInt(obj, "status");
            this.message = JsonUtil.getString(obj, "msg");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
