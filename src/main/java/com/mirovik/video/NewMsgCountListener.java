/*
 * Takes each new-message count result and shows or cancels the message notification by comparing
 * it with the last stored count. It then stores the result and posts it as message 0 to the home
 * handler, which updates the icon.
 */
package com.mirovik.video;

import com.mirovik.vku.api.NewMsgCount;
import com.mirovik.vku.api.ResultCallback;
import com.mirovik.vku.data.AppLog;

class NewMsgCountListener implements ResultCallback {
    final VkuHome home;

    NewMsgCountListener(VkuHome vkuhome) {
        home = vkuhome;
    }

    @Override
    public void onResult(NewMsgCount newMsgCount) {
        if (newMsgCount != null) {
            AppLog.debug("VkuHome", (new StringBuilder("NewMsgCount compare resulte: "))
                    .append(newMsgCount).toString());
            if (newMsgCount.hasNewMsg()) {
                // A positive result notifies with true, a negative one with false, and zero leaves
                // the notification as it is.
                int result = newMsgCount.compareTo(home.newMsgState);
                AppLog.debug("VkuHome", (new StringBuilder("NewMsgCount compare resulte: "))
                        .append(result).toString());
                if (result > 0) {
                    String text = newMsgCount.toNotificationText(home);
                    home.showNewMsgNotification(text, true);
                } else if (result < 0) {
                    String text = newMsgCount.toNotificationText(home);
                    home.showNewMsgNotification(text, false);
                }
            } else {
                home.notificationManager.cancel(99);
            }
        }
        // Stored even when null, so the next result is compared against this one.
        home.newMsgState = newMsgCount;
        home.handler.sendMessage(home.handler.obtainMessage(0, newMsgCount));
    }
}
