/*
 * Reads errorcode and, when present, errormsg from a JSON object reply; a missing errormsg leaves
 * errorMsg null, and text that is not a JSON object is only printed, leaving the fields as they
 * were.
 */
package com.mirovik.vku.api;

import org.json.JSONException;
import org.json.JSONObject;

import com.mirovik.vku.api.JsonUtil;

public class ErrorCodeMessageResponse extends Response {
    public int errorCode;
    public String errorMsg;

    @Override
    public void parse(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            errorCode = JsonUtil.getInt(jsonObject, "errorcode");
            if(jsonObject.has("errormsg")) {
                errorMsg = JsonUtil.getString(jsonObject, "errormsg");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
