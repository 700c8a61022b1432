/*
 * Reads the reply's errorcode field into resultCode; if the text is not a JSON object, resultCode
 * keeps its previous value.
 */
package com.mirovik.vku.api;

import org.json.JSONException;
import org.json.JSONObject;

public class ResultCodeResponse extends Response {
  public int resultCode;

  @Override
  public void parse(String data) {
    try {
      JSONObject jo = new JSONObject(data);
      resultCode = JsonUtil.getInt(jo, "errorcode");
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }
}
