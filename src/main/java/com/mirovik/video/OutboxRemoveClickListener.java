package com.mirovik.video;

import android.content.DialogInterface;

import com.mirovik.vku.outbox.VKuOutBox;

class OutboxRemoveClickListener implements DialogInterface.OnClickListener {
    final VideoPublish publish;

    OutboxRemoveClickListener(VideoPublish p) {
        publish = p;
    }

    /**
     * The entry is removed from the outbox before the broadcast, and the activity finishes last.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        VKuOutBox.getInstance(publish.context).removeTask(
                publish.buildOutboxItem());
        publish.sendOutboxBroadcast("action_outbox_remove");
        publish.finish();
    }
}
