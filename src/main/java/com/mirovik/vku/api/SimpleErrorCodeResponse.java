/*
 * Reads only errorcode from a JSON object reply; text that is not a JSON object is printed and
 * leaves errorCode unchanged, 0 on a new instance.
 */
package com.mirovik.vku.api;

import org.json.JSONException;
import org.json.JSONObject;

import com.mirovik.vku.api.JsonUtil;

public class SimpleErrorCodeResponse extends Response {
    public int errorCode;

    @Override
    public void parse(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            errorCode = JsonUtil.getInt(jsonObject, "errorcode");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
