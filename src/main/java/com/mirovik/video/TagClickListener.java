/*
 * Inserts an emoticon code into the message input. The clicked view's Integer tag indexes
 * descByPosition, and the description is appended in brackets: "smile" appends "[smile]".
 */
package com.mirovik.video;

import android.view.View;

class TagClickListener implements View.OnClickListener {
    final FaceAdapter faceAdapter;

    TagClickListener(FaceAdapter a) {
        faceAdapter = a;
    }

    @Override
    public void onClick(View v) {
        int iconIndex = (Integer) v.getTag();
        String desc = (String) faceAdapter.descByPosition.get(iconIndex);
        faceAdapter.messages.inputField.append("[" + desc + "]");
    }
}
