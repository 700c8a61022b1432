/*
 * Shows the video feed inside a StreamContainer tagged "video_feed" and serves as that container's
 * StreamListener and as a ScreenActivity. The container calls requestFeeds, which sends a
 * SubLabelsRequest whose response goes to feedCallback. showEmptyView and clearEmptyView fill or
 * blank the empty view handed to the container. onHide pauses the executor under "FeedShow", and
 * onShow resumes it only if onHide ran since the last onShow. A receiver for "action_relation" and
 * "action_feed" is registered in onCreate and unregistered in onDestroy. Attaching to a window
 * reloads the list or its posters, and detaching releases them.
 */
package com.mirovik.video;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirovik.vku.api.TransactionListener;
import com.mirovik.vku.api.SubLabelsRequest;
import com.mirovik.vku.api.TransactionManager;
import com.mirovik.vku.data.AppLog;
import com.mirovik.vku.history.AnalyticsManager;

/**
 * A screen that shows the video feed, loaded with SubLabelsRequest.
 */
public class FeedShow extends Activity implements ScreenActivity, StreamListener {
    StreamContainer feedList;
    /**
     * Inflated in onCreate; the null checks in showEmptyView and clearEmptyView cover calls that
     * arrive before then.
     */
    private View emptyView;
    /**
     * True between onHide and onShow, so resume only reaches the executor if this
     * screen paused it.
     */
    private boolean tracking = false;
    private AnalyticsManager statsTracker;

    /**
     * Receives relation and feed broadcasts.
     */
    private BroadcastReceiver refreshReceiver = new FeedRefreshReceiver(this);

    /**
     * Callback for feed list requests.
     */
    private TransactionListener feedCallback = new FeedCallback(this);

    /**
     * category becomes uid and page becomes offset unchanged; for example, requestFeeds("c", "s",
     * 20) sends uid "c", type "s", offset 20 and count 10.
     */
    private void loadFeeds(String category, String sort, int page) {
        SubLabelsRequest request = new SubLabelsRequest();
        request.uid = category;
        request.count = 10;
        request.offset = page;
        request.type = sort;
        TransactionManager.getInstance().execute2(request, feedCallback);
    }

    @Override
    public void onShow() {
        if (tracking) {
            TransactionManager.getInstance().getExecutor().resume("FeedShow");
        }
        // Cleared so that a second onShow without an onHide in between does not resume again.
        tracking = false;
    }

    @Override
    public void showEmptyView(int type) {
        if (emptyView != null) {
            ImageView img = (ImageView) emptyView.findViewById(R.id.img_empty);
            TextView txt = (TextView) emptyView.findViewById(R.id.txt_empty);
            // Type 0 shows the topic tip, 1 the site tip and 2 the user tip; any other value
            // leaves the view as it was.
            switch (type) {
            case 0:
                img.setImageResource(R.drawable.epp_topic);
                txt.setText(getString(R.string.tip_empty_topic));
                break;
            case 1:
                img.setImageResource(R.drawable.epp_site);
                txt.setText(getString(R.string.tip_empty_site));
                break;
            case 2:
                img.setImageResource(R.drawable.epp_user);
                txt.setText(getString(R.string.tip_empty_user));
                break;
            }
        }
    }

    @Override
    public void requestFeeds(String cate, String sort, int page) {
        loadFeeds(cate, sort, page);
    }

    @Override
    public void onHide() {
        // The "FeedShow" tag must match the one in onShow, or paused requests stay paused.
        TransactionManager.getInstance().getExecutor().pause("FeedShow");
        tracking = true;
    }

    @Override
    public void clearEmptyView() {
        if (emptyView != null) {
            ImageView img = (ImageView) emptyView.findViewById(R.id.img_empty);
            TextView txt = (TextView) emptyView.findViewById(R.id.txt_empty);
            // Setting null blanks the image and text but leaves the view itself in place.
            img.setImageDrawable(null);
            txt.setText(null);
        }
    }

    @Override
    public void onAttachedToWindow() {

        super.onAttachedToWindow();
        // Guards against attachment happening before onCreate has built the container.
        if (feedList == null)
            return;
        // An empty list gets a full reload of the current page; otherwise the rows are kept and
        // only the visible posters are downloaded again, pairing with releaseAll on detach.
        if (feedList.isEmpty()) {
            AppLog.debug("FeedShow", "onAttachedToWindow(empty?):"
                    + feedList.isEmpty());
            feedList.reloadCurrent();
        } else {
            AppLog.debug("FeedShow", "reload posters");
            feedList.downloadVisiblePosters();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        statsTracker = AnalyticsManager.getInstance(getApplicationContext());
        // The layout is inflated with no parent, and the content view is taken back from the
        // container so that the container owns the root.
        ViewGroup rootView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.feed_show, null);
        feedList = new StreamContainer(this, rootView, "video_feed");
        setContentView(feedList.getRootView());
        emptyView = LayoutInflater.from(this).inflate(R.layout.emptylist, null);
        feedList.setEmptyView(emptyView);
        feedList.setStreamListener(this);
        IntentFilter IntentFilter = new IntentFilter();
        IntentFilter.addAction("action_relation");
        IntentFilter.addAction("action_feed");
        // Must stay paired with unregisterReceiver in onDestroy, which throws
        // IllegalArgumentException for a receiver that is not registered.
        registerReceiver(refreshReceiver, IntentFilter);
    }

    @Override
    protected void onDestroy() {
        AppLog.debug("FeedShow", "onDestroy");
        unregisterReceiver(refreshReceiver);
        super.onDestroy();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        AppLog.debug("FeedShow", "onDetachedFromWindow, clear bitmap?");
        if (feedList != null) {
            feedList.releaseAll();
            feedList.dismissProgress();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When this screen is embedded in a parent activity, Back goes to the parent; standalone
        // it falls through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Activity parent = getParent();
            if (parent != null)
                return parent.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        AppLog.debug("FeedShow", "onResume");
        super.onResume();
        // Pairs with onAppEnterBackground in onStop for analytics.
        if (statsTracker != null) statsTracker.onAppEnterForeground();
    }

    @Override
    protected void onStop() {
        AppLog.debug("FeedShow", "onStop");
        super.onStop();
        if (statsTracker != null) statsTracker.onAppEnterBackground();
    }
}
