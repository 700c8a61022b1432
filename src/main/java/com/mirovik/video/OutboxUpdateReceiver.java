/*
 * Broadcast receiver that passes the entry's base_id and the action to OutboxShow.handleTaskAction
 * for the outbox remove and update actions only.
 */
package com.mirovik.video;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import com.mirovik.vku.data.AppLog;

class OutboxUpdateReceiver extends BroadcastReceiver {
    final OutboxShow outboxShow;

    OutboxUpdateReceiver(OutboxShow outboxShow) {
        this.outboxShow = outboxShow;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("action_outbox_remove") || intent.getAction().equals("action_outbox_update")) {
            int intExtra = intent.getIntExtra("base_id", -1);
            AppLog.debug("OutboxShow", "onReceive@@position:" + intExtra);
            // A missing base_id reads as -1 and is dropped, as is any other negative id.
            if (intExtra >= 0) {
                this.outboxShow.handleTaskAction(intExtra, action);
            }
        }
    }
}
