/*
 * Handles pull-to-refresh of the stream list. It reloads the current kind with
 * refreshCurrent(false), sets pendingRefresh while the label wall is visible, and logs an update
 * action under p_square or p_subscription.
 */
package com.mirovik.video;

import android.view.View;

import com.mirovik.vku.data.AppLog;
import com.mirovik.vku.view.OnRefreshListener;

class RefreshListener implements OnRefreshListener {
    final StreamContainer container;

    RefreshListener(StreamContainer streamcontainer) {
        container = streamcontainer;
    }

    @Override
    public void onRefresh() {
        AppLog.debug("StreamContainer", "OnRefresh");
        container.refreshCurrent(false);
        if (container.labelWallRefresh != null
                && container.labelWallRefresh.getVisibility() == View.VISIBLE) {
            container.pendingRefresh = true;
        }
        if (container.stats != null) {
            String s = "p_subscription";
            // Only the video_square kind logs as p_square; any other kind counts as
            // p_subscription.
            if (container.kind.equals("video_square"))
                s = "p_square";
            container.stats.logAction(s, "update");
        }
    }
}
