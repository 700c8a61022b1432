/*
 * Reads a total sum and a users array from a JSON object reply; if the array is missing, sum is
 * already set while users is unchanged.
 */
package com.mirovik.vku.api;

import org.json.JSONException;
import org.json.JSONObject;

public class UserListResponse extends Response {
  public UserProfile[] users;
  public int sum;

  @Override
  public void parse(String data) {

    try {
      JSONObject jo = new JSONObject(data);
      sum = jo.getInt("sum");
      users = UserProfile.parseArray(jo.getJSONArray("users"));
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }
}
