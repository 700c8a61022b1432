/*
 * Logs the raw reply, then reads its errorcode field; on malformed JSON the stack trace is printed
 * and errorCode keeps its previous value.
 */
package com.mirovik.vku.api;

import com.mirovik.vku.data.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateVideoResponse extends Response {
  public int errorCode;

  @Override
  public void parse(String data) {
    AppLog.debug("VKuUpdateVideoTransaction", "UpdateVideoResponse::parse "
        + data);
    try {
      JSONObject jo = new JSONObject(data);
      errorCode = JsonUtil.getInt(jo, "errorcode");
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }
}
