/*
 * Reads status, url and token from a JSON object reply. If parsing throws partway, fields read
 * before the failure stay set and the rest keep earlier values.
 */
package com.mirovik.vku.api;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadTokenResponse extends Response {
  public int status;
  public String url;
  public String token;

  @Override
  public void parse(String data) {

    try {
      JSONObject jo = new JSONObject(data);
      status = JsonUtil.getInt(jo, "status");
      url = JsonUtil.getString(jo, "url");
      token = JsonUtil.getString(jo, "token");
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }
}
