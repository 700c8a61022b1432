/*
 * Turns an action-message reply into MessageItem entries appended to the inherited comments list,
 * but only after the base class accepts the same input, then records the reply's updatetime.
 */
package com.mirovik.vku.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActionMessagesResponse extends CommentsResponseBase {
    @Override
    public boolean parse(String input) {
        // A false result from the base parse returns false at once, with nothing added.
        if (super.parse(input)) {
            try {
                JSONObject obj = new JSONObject(input);
                JSONArray listArray = obj.getJSONArray("contents");
                for (int i = 0; i < listArray.length(); i++) {
                    MessageItem item = new MessageItem();
                    JSONObject obj1 = listArray.getJSONObject(i);
                    item.action = obj1.getString("action");
                    item.content = obj1.getString("content");
                    item.id = obj1.getString("id");
                    item.time = obj1.getLong("time");
                    item.udomain = obj1.getInt("udomain");
                    item.uid = obj1.getString("uid");
                    item.unick = obj1.getString("unick");
                    item.typeIds = TypedIdInfo.fromJsonArray(obj1.getJSONArray("typeid"));
                    comments.add(item);
                }
                updateTime = obj.getLong("updatetime");
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
            return true;
        }
        return false;
    }

}
