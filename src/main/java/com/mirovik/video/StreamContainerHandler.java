/*
 * Routes stream-screen messages to the StreamContainer on the handler's thread. Each code fixes
 * the layout of arg1, arg2 and obj, and the sender and this switch must agree on it. Video lists,
 * preview attachments, posters, paging, menus and errors each have their own code. Code 9 also
 * stamps the container's last refresh time.
 */
package com.mirovik.video;

import android.os.Handler;
import android.os.Message;

import com.mirovik.vku.data.AppLog;
import com.mirovik.vku.api.MarkProperty;
import com.mirovik.vku.view.PreviewData;
import com.mirovik.vku.view.StreamAdapter;

class StreamContainerHandler extends Handler {
    final StreamContainer container;

    StreamContainerHandler(StreamContainer c) {
        super();
        container = c;
    }

    @Override
    public void handleMessage(Message msg) {
        StreamCategory category;
        switch (msg.what) {
            // Code 1 carries a row or kind index in arg1 and a MarkProperty array in obj.
            case 1:
                container.onVideoListResult(msg.arg1, (MarkProperty[]) msg.obj);
                break;
            case 2:
                PreviewData previewData = (PreviewData) msg.obj;
                container.applyVideoResult(msg.arg1, previewData.title,
                        previewData.attachments);
                break;
            // Code 3 hands a loaded poster over with its two titles and its thumbnail bitmap.
            case 3: {
                PreviewData pd = (PreviewData) msg.obj;
                container.loadPoster(pd.title, pd.pvTitle, pd.thumbnail);
            }
            break;
            case 4:
                // Code 4 asks for more videos of the stream id in obj; only arg2 is used, as the
                // paging value.
                container.loadMoreVideos((String) msg.obj, msg.arg2);
                break;
            case 5: {
                // Code 5 finds the stream by id in the page for currentKind. The cast requires
                // that page to be a StreamCategory, and the option menu opens for the index found.
                category = (StreamCategory) container.pages.get(container.currentKind);
                int index = category.indexOfStream((String) msg.obj);
                container.showOptionMenu(index, false);
            }
            break;
            case 6:
                // A row's preview strip scrolled: arg1 is the row, arg2 its first visible preview.
                container.updateTimeLabel(msg.arg1, msg.arg2);
                break;
            case 7: {
                // From StreamAdapter.sendStreamMessage: arg1 0 reloads the visible posters, 1
                // loads those of the appended previews.
                PreviewData pd = (PreviewData) msg.obj;
                container.handlePosterResult(msg.arg1, pd.title, pd.attachments);
                break;
            }
            case 8: {
                // A stream's first page of previews (StreamDetailCallback, offset 0) replaces its
                // list.
                PreviewData pd = (PreviewData) msg.obj;
                container.handleLoadResult(msg.arg1, pd.title, pd.attachments);
                break;
            }
            case 9:
                // A null obj skips both the timestamp and the refresh, so lastRefreshTime only
                // moves forward when an adapter actually gets refreshed.
                if (msg.obj != null) {
                    container.lastRefreshTime = System.currentTimeMillis();
                    AppLog.debug("StreamContainer", "mLastRefreshTimestamp:"
                            + container.lastRefreshTime);
                    StreamAdapter adapter = (StreamAdapter) msg.obj;
                    adapter.notifyDataSetChanged();
                }
                break;
            case 10:
                container.onLoadError(msg.arg1);
                break;
            case 11:
                // Code 11 starts the poster downloads for the container's list view.
                container.downloadPosters2(container.listView);
                break;
        }
    }
}
