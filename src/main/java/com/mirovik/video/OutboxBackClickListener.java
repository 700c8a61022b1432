/*
 * Back button handler for OutboxShow that just finishes the activity, with no confirmation and
 * nothing saved.
 */
package com.mirovik.video;

import android.view.View;

class OutboxBackClickListener implements View.OnClickListener {
    final OutboxShow outboxShow;

    OutboxBackClickListener(OutboxShow outboxShow) {
        this.outboxShow = outboxShow;
    }

    @Override
    public void onClick(View view) {
        this.outboxShow.finish();
    }
}
