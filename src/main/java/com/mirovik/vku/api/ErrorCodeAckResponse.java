/*
 * Reads the errorcode field of a JSON object reply into errorCode through JsonUtil.getInt.
 */
package com.mirovik.vku.api;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 错误码应答包。
 * 
 */
public class ErrorCodeAckResponse extends Response {

    public int errorCode;

    @Override
    public void parse(String input) {
        // If the input is not a JSON object, the trace is printed and errorCode keeps its prior
        // value, which is 0 on a new instance.
        try {
            JSONObject obj = new JSONObject(input);
            errorCode = JsonUtil.getInt(obj, "errorcode");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
