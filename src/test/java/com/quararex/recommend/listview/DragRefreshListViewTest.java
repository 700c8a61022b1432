/*
 * Tests DragRefreshListView together with AppAdapter: with one app in RecommendCache it checks
 * that app's row, then feeds touch events that pull the list down past its header and release it.
 * It expects exactly one refresh callback and the refreshing tip, and after onRefreshComplete the
 * header hidden again with a last-updated time. The test itself is the RefreshListener and counts
 * the refreshes.
 */
package com.quararex.recommend.listview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.mirovik.video.R;
import com.mirovik.vku.TestState;
import com.quararex.recommend.cache.RecommendCache;
import com.quararex.recommend.core.task.BaseRequestTask;
import com.quararex.recommend.model.AppInfo;
import com.quararex.recommend.model.AppInfoList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The pull-to-refresh list with the app rows of AppAdapter: pulled past its header and let go, it refreshes. */
@RunWith(RobolectricTestRunner.class)
public class DragRefreshListViewTest implements RefreshListener {
	/**
	 * Counts onRefresh calls; one release past the header must give exactly one.
	 */
	int refreshes;

	public void onRefresh() {
		refreshes++;
	}

	/** An earlier test's app-list request still running would put the store's list over this test's. */
	@Before
	public void noRequestLeft() {
		// Waits for any running request thread to end before the cache is filled.
		TestState.awaitThreadsOf(BaseRequestTask.class);
	}

	@Test
	public void appRowsAndPullToRefresh() {
		Context context = RuntimeEnvironment.getApplication();
		AppInfo app = new AppInfo();
		app.appName = "Trail Map";
		app.description = "Walks near you";
		app.unread = true;
		AppInfoList apps = new AppInfoList();
		apps.add(app);
		// The list goes into the cache before the adapter is made; the row checked below shows
		// this app's description.
		RecommendCache.getInstance().setAppList(apps);
		DragRefreshListView list = new DragRefreshListView(context);
		list.setAdapterWithTime(new AppAdapter(context));
		list.setRefreshListener(this);
		View row = list.getAdapter().getView(1, null, list); // 0 is the header
		assertEquals("Walks near you", ((TextView) row.findViewById(R.id.app_desc)).getText().toString());
		// unread set to true makes the new-app marker visible.
		assertEquals(View.VISIBLE, row.findViewById(R.id.app_new).getVisibility());

		// For example, a header 60 px tall needs 183 px of finger travel, which moves the header
		// 61 px, just past its height.
		int pulled = 3 * list.headerHeight + 3; // the header follows a third of the finger's way
		// The gesture starts at y 0, moves to pulled and is released there.
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		list.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 0, pulled, 0));
		list.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 0, pulled, 0));
		list.onTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, 0, pulled, 0));
		View header = list.getAdapter().getView(0, null, list);
		assertEquals(1, refreshes);
		assertEquals("正在刷新列表，请稍候...", ((TextView) header.findViewById(R.id.head_tipsTextView)).getText().toString());

		list.onRefreshComplete();
		// A top padding of minus the header height hides the header above the first row again.
		assertEquals(-list.headerHeight, header.getPaddingTop());
		assertTrue(((TextView) header.findViewById(R.id.head_lastUpdatedTextView)).getText().toString().startsWith("最近更新:"));
	}
}
