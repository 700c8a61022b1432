/*
 * Turns a video-comment reply into MessageItem entries, each carrying commenter and video fields,
 * appended to the inherited comments list after the base class accepts the input, then stores
 * updatetime.
 */
package com.mirovik.vku.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoCommentListTransaction extends CommentsResponseBase {

    @Override
    public boolean parse(String input) {
        // When the base parse returns false, nothing is read and false is returned.
        if (super.parse(input)) {
            try {
                JSONObject obj = new JSONObject(input);
                JSONArray listArray = obj.getJSONArray("contents");
                for (int i = 0; i < listArray.length(); i++) {
                    MessageItem item = new MessageItem();
                    JSONObject obj1 = listArray.getJSONObject(i);
                    // The text arrives under the key comment but is stored in content, the field
                    // ActionMessagesResponse fills from its content key.
                    item.content = obj1.getString("comment");
                    item.id = obj1.getString("id");
                    item.time = obj1.getLong("time");
                    item.udomain = obj1.getInt("udomain");
                    item.uid = obj1.getString("uid");
                    item.vuid = obj1.getString("vuid");
                    item.unick = obj1.getString("unick");
                    item.vunick = obj1.getString("vunick");
                    item.vid = obj1.getString("vid");
                    item.vdomain = obj1.getString("vdomain");
                    item.vtitle = obj1.getString("vtitle");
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
