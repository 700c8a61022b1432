/*
 * Shows the hot video list in a StreamContainer tagged "video_square" and serves as its
 * StreamListener and as a ScreenActivity. requestFeeds sends a HotKindRequest for 20 items through
 * executeWithListener under the "HotShow" tag, so onHide's pause and onShow's resume act on these
 * requests. Responses go to feedCallback. Tapping the "tuijian" view opens RecommendAPI's
 * recommendation screen and initialises that library on the first successful tap. The empty-view
 * callbacks do nothing here, while receiver registration and window attach and detach handling
 * match FeedShow.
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

import com.quararex.recommend.api.RecommendAPI;
import com.mirovik.vku.api.HotKindInfo;
import com.mirovik.vku.api.HotKindRequest;
import com.mirovik.vku.api.MarkProperty;
import com.mirovik.vku.api.TransactionListener;
import com.mirovik.vku.api.TransactionManager;
import com.mirovik.vku.data.AppLog;
import com.mirovik.vku.history.AnalyticsManager;

/**
 * Screen that shows the hot video list.
 */
public class HotShow extends Activity implements View.OnClickListener, ScreenActivity,
        StreamListener {
    StreamContainer feedList;
    /**
     * Stays false until RecommendAPI.init succeeds; once it is true, clicks skip init and
     * startService.
     */
    private boolean recommendInited;
    private boolean tracking = false;
    private AnalyticsManager statsTracker;

    /**
     * Receives relation and feed broadcasts.
     */
    private BroadcastReceiver refreshReceiver = new HotRefreshReceiver(this);

    private TransactionListener feedCallback = new HotListCallback(this);

    /**
     * Returns null, not an empty array, for null or empty input; otherwise it takes one mark per
     * entry in the same order, so three HotKindInfo give a three-element array.
     */
    MarkProperty[] toDynamicArray(HotKindInfo[] list) {
        MarkProperty[] ret = null;
        if (list == null || list.length == 0)
            return ret;
        ret = new MarkProperty[list.length];
        for (int i = 0; i < list.length; i++) {
            ret[i] = list[i].mark;
        }
        return ret;
    }

    /**
     * Hot pages hold 20 items. Requests are tagged "HotShow" so onHide and onShow
     * act on them through the executor.
     */
    private void loadHotFeeds(String category, String label, int page) {
        HotKindRequest request = new HotKindRequest();
        // category goes out as clientUid, label as type and page as the raw offset; for example,
        // page 40 requests items from offset 40.
        request.clientUid = category;
        request.count = 20;
        request.offset = page;
        request.type = label;
        TransactionManager.getInstance().executeWithListener("HotShow",
                "label", request,
                feedCallback);
    }

    @Override
    public void onShow() {
        if (tracking) {
            TransactionManager.getInstance().getExecutor().resume("HotShow");
        }
        // Cleared so that repeated onShow calls resume only once per onHide.
        tracking = false;
    }

    @Override
    public void showEmptyView(int type) {
    }

    @Override
    public void requestFeeds(String cate, String sort, int page) {
        loadHotFeeds(cate, sort, page);
    }

    @Override
    public void onHide() {
        // The "HotShow" tag must match both onShow and the tag used in loadHotFeeds.
        TransactionManager.getInstance().getExecutor().pause("HotShow");
        tracking = true;
    }

    @Override
    public void clearEmptyView() {
    }

    @Override
    public void onAttachedToWindow() {

        super.onAttachedToWindow();
        if (feedList == null)
            return;
        if (feedList.isEmpty()) {
            AppLog.debug("HotShow", "onAttachedToWindow(empty?):"
                    + feedList.isEmpty());
            feedList.reloadCurrent();
        } else {
            AppLog.debug("HotShow", "reload posters");
            feedList.downloadVisiblePosters();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.tuijian:
            // If init fails, the break skips opening the screen, and the next tap tries init
            // again.
            if (!recommendInited) {
                recommendInited = RecommendAPI.init(getApplicationContext(),
                        "YOUR_RECOMMEND_APP_ID", "360");
                if (!recommendInited)
                    break;
                RecommendAPI.startService(getApplicationContext(),
                        "YOUR_RECOMMEND_APP_ID", "360");
            }
            // Reached only once the library is initialised, either earlier or just now.
            RecommendAPI.openRecommendActivity(this);
            break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        statsTracker = AnalyticsManager.getInstance(getApplicationContext());
        ViewGroup rootView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.hot_show, null);
        feedList = new StreamContainer(this, rootView, "video_square");
        setContentView(feedList.getRootView());
        View but = rootView.findViewById(R.id.tuijian);
        but.setClickable(true);
        if (but != null) {
            but.setOnClickListener(this);
        }
        // Reset on every create, so a recreated screen initialises the library again on its first
        // tap.
        recommendInited = false;
        feedList.setStreamListener(this);

        IntentFilter IntentFilter = new IntentFilter();
        IntentFilter.addAction("action_relation");
        IntentFilter.addAction("action_feed");
        registerReceiver(refreshReceiver, IntentFilter);
    }

    @Override
    protected void onDestroy() {
        AppLog.debug("HotShow", "onDestroy");
        // Pairs with registerReceiver in onCreate; unregistering a receiver that is not registered
        // throws IllegalArgumentException.
        unregisterReceiver(refreshReceiver);
        super.onDestroy();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        AppLog.debug("HotShow", "onDetachedFromWindow, clear bitmap?");
        if (feedList != null) {
            feedList.releaseAll();
            feedList.dismissProgress();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When this screen is embedded in a parent activity, Back goes to the parent; otherwise
        // the default handling applies.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Activity parent = getParent();
            if (parent != null)
                return parent.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        AppLog.debug("HotShow", "onResume");
        super.onResume();
        if (statsTracker != null) statsTracker.onAppEnterForeground();
    }

    @Override
    protected void onStop() {
        AppLog.debug("HotShow", "onStop");
        super.onStop();
        if (statsTracker != null) statsTracker.onAppEnterBackground();
    }
}
