package com.mirovik.video;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.mirovik.vku.api.CommentInfo;
import com.mirovik.vku.api.UpdatesResponse;
import com.mirovik.vku.data.LocationInfo;

import java.text.SimpleDateFormat;

/**
 * Applies the conversation's updates on the UI thread. Rows are LocationInfo: valid for a received
 * message, province the text, city the "MM-dd HH:mm" time and district the message id.
 */
class MessageHandler extends Handler {
    final Messages messages;

    MessageHandler(Messages messages) {
        this.messages = messages;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 1:
            // No older messages: the header that loads them goes.
            messages.listView.removeHeaderView(messages.headerView);
            break;
        case 2:
            messages.messageAdapter.addMessage((LocationInfo) msg.obj);
            messages.inputField.setText("");
            break;
        case 3:
        case 4:
            CommentInfo[] contents = ((UpdatesResponse) msg.obj).contents;
            for (int i = 0; contents != null && i < contents.length; i++) {
                LocationInfo info = new LocationInfo();
                info.valid = messages.userId.equals(contents[i].uid);
                info.province = contents[i].msg;
                info.city = contents[i].time == null ? "" : new SimpleDateFormat("MM-dd HH:mm").format(contents[i].time);
                info.district = contents[i].id;
                if (msg.what == 3)
                    messages.messageAdapter.addMessage(info);
                else
                    messages.messageAdapter.insertMessage(i, info);
            }
            break;
        case 5:
            Toast.makeText(messages, R.string.tip_msg_refused, Toast.LENGTH_SHORT).show();
            return;
        }
        messages.messageAdapter.notifyDataSetChanged();
    }
}
