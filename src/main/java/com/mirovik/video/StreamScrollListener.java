/*
 * Logs list scrolling and calls downloadPosters2 on the list once scrolling stops.
 */
package com.mirovik.video;

import android.widget.AbsListView;

import com.mirovik.vku.data.AppLog;

class StreamScrollListener implements android.widget.AbsListView.OnScrollListener {
    final StreamContainer container;

    StreamScrollListener(StreamContainer streamcontainer) {
        container = streamcontainer;
    }

    @Override
    public void onScroll(AbsListView listview, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        AppLog.debug("StreamContainer", (new StringBuilder("onScroll:")).append(firstVisibleItem)
                .append("|").append(visibleItemCount).toString());
    }

    @Override
    public void onScrollStateChanged(AbsListView listview, int scrollState) {
        AppLog.debug("StreamContainer", (new StringBuilder("onScrollStateChanged:")).append(
                scrollState).toString());
        // State 0 is AbsListView.SCROLL_STATE_IDLE, so downloads start only after a drag or fling
        // ends, not on every scroll step.
        if (scrollState == 0) {
            container.downloadPosters2(listview);
        }
    }
}
