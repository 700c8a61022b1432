/*
 * Parses a user's profile and counters from one JSON object reply; UserProfile.parse reads the
 * same top-level object that also holds uvideonums, ufollownums, ufansnums, ulikevnums and rmsg.
 */
package com.mirovik.vku.api;

import org.json.JSONException;
import org.json.JSONObject;

import com.mirovik.vku.api.JsonUtil;

public class UserInfoResponse extends Response {
    public UserProfile userInfo;
    public int uploadVideoNums;
    public int followNums;
    public int fansNums;
    public int likeVideoNums;
    public int msgCount;

    @Override
    public void parse(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            userInfo = UserProfile.parse(jsonObject);
            uploadVideoNums = JsonUtil.getInt(jsonObject, "uvideonums");
            followNums = JsonUtil.getInt(jsonObject, "ufollownums");
            fansNums = JsonUtil.getInt(jsonObject, "ufansnums");
            likeVideoNums = JsonUtil.getInt(jsonObject, "ulikevnums");
            // The server's rmsg key feeds msgCount. Text that is not a JSON object is printed and
            // leaves every field unchanged, with null and zeros on a new instance.
            msgCount = JsonUtil.getInt(jsonObject, "rmsg");
            
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
