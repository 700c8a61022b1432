/*
 * Runnable that fetches a message list for a user and category, posts it to the handler as the
 * object of message what, then clears the loader.
 */
package com.mirovik.vku.api;

import android.os.Handler;
import android.os.Message;

class VideoListLoadTask implements Runnable {
    final DataManagerImpl loader;
    final String userId;
    final String category;
    final boolean forceRefresh;
    final Handler handler;
    final int what;
  
    VideoListLoadTask(DataManagerImpl loader, String userId, String category, boolean forceRefresh, 
            Handler handler, int what) {
      this.loader = loader;
      this.userId = userId;
      this.category = category;
      this.forceRefresh = forceRefresh;
      this.handler = handler;
      this.what = what;
    }
  
    @Override
    public void run() {
        // The third argument is fixed at 20.
        CommentsResponseBase commentsResponse = loader.fetchMessages(userId, category, 20, forceRefresh);
        // A null result posts nothing, so the handler gets no message in that case.
        if (commentsResponse != null) {
            Message msg = handler.obtainMessage(what, commentsResponse);
            handler.sendMessage(msg);
        }
        // clear() runs whether or not a message was sent, but is skipped if fetchMessages throws.
        loader.clear();
    }
  };
