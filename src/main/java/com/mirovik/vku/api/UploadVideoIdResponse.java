/*
 * Reads errorcode and vid from a JSON object reply; parse failures are printed and swallowed, so a
 * caller may see vid still null afterwards.
 */
package com.mirovik.vku.api;

import org.json.JSONException;
import org.json.JSONObject;

import com.mirovik.vku.api.JsonUtil;

public class UploadVideoIdResponse extends Response {
    public int errorCode;
    public String vid;
    
    @Override
    public void parse(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            errorCode = JsonUtil.getInt(jsonObject, "errorcode");
            vid = JsonUtil.getString(jsonObject, "vid");
        } catch (JSONException e) {
           e.printStackTrace();
        }

    }

}
