/*
 * Publish button handler: when OutboxShow has a selection it logs and publishes the selected
 * tasks; with nothing selected the click does nothing.
 */
package com.mirovik.video;

import android.view.View;
import com.mirovik.vku.data.AppLog;

class OutboxPublishListener implements View.OnClickListener {
    final OutboxShow outboxShow;

    OutboxPublishListener(OutboxShow outboxShow) {
        this.outboxShow = outboxShow;
    }

    @Override
    public void onClick(View view) {
        if (this.outboxShow.hasSelection) {
            AppLog.debug("OutboxShow", "go publish");
            this.outboxShow.publishSelectedTasks();
        }
    }
}
