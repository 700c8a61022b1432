package com.mirovik.vku.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.mirovik.vku.data.UserManager;

public class InboxTransaction extends CommentsResponseBase {
    


    @Override
    public boolean parse(String input) {
        if (super.parse(input)) {
            try {
                JSONObject obj = new JSONObject(input);
                JSONArray listArray = obj.getJSONArray("contents");
                for (int i = 0; i < listArray.length(); i++) {
                    MessageItem item = new MessageItem();
                    JSONObject obj1 = listArray.getJSONObject(i);
                    item.content = obj1.getString("msg");
                    item.id = obj1.getString("id");
                    item.time = obj1.getLong("time");
                    item.udomain = obj1.getInt("udomain");
                    item.uid = obj1.getString("uid");
                    item.unick = obj1.getString("unick");
                    // When uid is the current user, the ruid, runick and rudomain values replace
                    // uid, unick and udomain.
                    if (item.uid.equals(UserManager.getUserId())) {
                        item.uid = obj1.getString("ruid");
                        item.unick = obj1.getString("runick");
                        item.udomain = obj1.getInt("rudomain");
                    }
                    item.newNum = obj1.getInt("newnum");
                    comments.add(item);
                }
                
                updateTime = obj.getLong("updatetime");
                // pageSize receives the totalnewnum count, not a page length.
                pageSize = obj.getInt("totalnewnum");
            } catch (JSONException ex) {
                // A parse error keeps items already added; updateTime and pageSize may stay unset,
                // yet true is returned.
                ex.printStackTrace();
            }
            return true;
        }
        return false;
    }

}
