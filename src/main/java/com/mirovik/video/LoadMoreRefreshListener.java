/*
 * Loads more of the current stream kind when the list asks for it, and logs the action as loadmore
 * under p_square or p_subscription.
 */
package com.mirovik.video;

import android.view.View;

import com.mirovik.vku.data.AppLog;
import com.mirovik.vku.view.OnRefreshListener;

class LoadMoreRefreshListener implements OnRefreshListener {
    final StreamContainer container;

    LoadMoreRefreshListener(StreamContainer streamcontainer) {
        container = streamcontainer;
    }

    @Override
    public void onRefresh() {
        AppLog.debug("StreamContainer", "OnRefresh");
        // Kind 3 loads nothing more; only the refresh state of whichever view is showing is ended,
        // so its indicator stops.
        if (container.currentKind == 3) {
            if (container.labelWallRefresh != null
                    && container.labelWallRefresh.getVisibility() == View.VISIBLE) {
                container.labelWallRefresh.onRefreshComplete();
            } else {
                container.pullRefreshList.onRefreshComplete();
            }
            return;
        }
        // True here, against false in the pull refresh, is the only difference between the two
        // load calls.
        container.refreshCurrent(true);
        if (container.labelWallRefresh != null
                && container.labelWallRefresh.getVisibility() == View.VISIBLE) {
            container.pendingRefresh = true;
        }
        if (container.stats != null) {
            String s = "p_subscription";
            if (container.kind.equals("video_square"))
                s = "p_square";
            container.stats.logAction(s, "loadmore");
        }
    }
}
