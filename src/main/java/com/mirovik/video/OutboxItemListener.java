/*
 * Forwards outbox task events to OutboxShow.sendTaskMessage with a state code: 1 when started, 2
 * when paused, 3 when finished. Progress and text messages are dropped, so the list changes only
 * on these state transitions.
 */
package com.mirovik.video;

import com.mirovik.vku.outbox.OutBoxListener;
import com.mirovik.vku.outbox.OutBoxTask;

class OutboxItemListener implements OutBoxListener {
    final OutboxShow outboxShow;

    OutboxItemListener(OutboxShow outboxShow) {
        this.outboxShow = outboxShow;
    }

    @Override
    public void onTaskFinished(OutBoxTask outBoxTask) {
        this.outboxShow.sendTaskMessage(outBoxTask, 3);
    }

    @Override
    public void onTaskProgress(OutBoxTask outBoxTask, int progress) {
    }

    @Override
    public void onTaskMessage(OutBoxTask outBoxTask, String str) {
    }

    @Override
    public void onTaskStarted(OutBoxTask outBoxTask) {
        this.outboxShow.sendTaskMessage(outBoxTask, 1);
    }

    @Override
    public void onTaskPaused(OutBoxTask outBoxTask) {
        this.outboxShow.sendTaskMessage(outBoxTask, 2);
    }
}
