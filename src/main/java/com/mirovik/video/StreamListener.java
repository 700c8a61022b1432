package com.mirovik.video;

/**
 * What a stream screen (FeedShow, HotShow) does for its StreamContainer: load a page of streams
 * and show or clear the empty view of a kind.
 */
public interface StreamListener {

    void requestFeeds(String uid, String type, int offset);

    void clearEmptyView();

    void showEmptyView(int type);
}
