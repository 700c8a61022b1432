/*
 * Applies new-message counts to the home icon; message 0 carries the NewMsgCount, possibly null,
 * that NewMsgCountListener posts.
 */
package com.mirovik.video;

import android.os.Handler;
import android.os.Message;

import com.mirovik.vku.api.NewMsgCount;

class VkuHomeHandler extends Handler {
    final VkuHome home;

    VkuHomeHandler(VkuHome vkuhome) {
        home = vkuhome;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
        case 0:
            home.updateNewMsgIcon((NewMsgCount) message.obj);
            break;
        }
    }
}
