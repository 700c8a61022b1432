/*
 * Runs OutboxShow work on the handler's thread by message code: 1 refreshes selection state from a
 * Boolean in obj, 2 reloads tasks, 3 opens the publish page for the list item in obj with arg1, 4
 * shows the toast text in obj, 5 refreshes one task view from the entry in obj and arg1, and 6
 * loads visible images. Any other code is ignored.
 */
package com.mirovik.video;

import android.os.Handler;
import android.os.Message;
import com.mirovik.vku.outbox.OutboxEntry;
import com.mirovik.vku.view.OutboxListItem;

class OutboxShowHandler extends Handler {
    final OutboxShow outboxShow;

    OutboxShowHandler(OutboxShow outboxShow) {
        this.outboxShow = outboxShow;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                this.outboxShow.refreshSelectionState((Boolean) message.obj);
                return;
            case 2:
                this.outboxShow.loadTasks();
                return;
            case 3:
                this.outboxShow.openPublishPage(message.arg1, (OutboxListItem) message.obj);
                return;
            case 4:
                this.outboxShow.showToast((String) message.obj);
                return;
            case 5:
                this.outboxShow.refreshTaskView((OutboxEntry) message.obj, message.arg1);
                return;
            case 6:
                this.outboxShow.loadVisibleImages();
                return;
            default:
                return;
        }
    }
}
