/*
 * Scroll listener for the outbox list that logs scroll positions and state changes and calls
 * loadVisibleImages only once the list comes to rest, so rows that merely pass by during a fling
 * do not trigger image loading.
 */
package com.mirovik.video;

import android.widget.AbsListView;
import com.mirovik.vku.data.AppLog;

class OutboxScrollListener implements AbsListView.OnScrollListener {
    final OutboxShow outboxShow;

    OutboxScrollListener(OutboxShow outboxShow) {
        this.outboxShow = outboxShow;
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        AppLog.debug("OutboxShow", "onScroll:" + firstVisibleItem + "|" + visibleItemCount);
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        AppLog.debug("OutboxShow", "onScrollStateChanged:" + scrollState);
        // load images once scrolling has stopped
        if (scrollState == 0) {
            this.outboxShow.loadVisibleImages();
        }
    }
}
