/*
 * Wraps a 50-row ListView in PullToRefreshListView, lays it out at 480x800 and counts refresh and
 * load-more callbacks while simulated drags run. A long pull down refreshes once until
 * onRefreshComplete, a pull up loads more only when the list's end is in view, and mode 4 or a
 * touch callback that consumes the event stops pulling.
 */
package com.mirovik.vku.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PullToRefreshListViewTest {
	private PullToRefreshListView view;
	private ListView list;
	/**
	 * One-element arrays let each Counter bump a count the test reads back.
	 */
	private final int[] refreshes = new int[1];
	private final int[] loads = new int[1];

	@Before
	public void setUp() {
		Context context = RuntimeEnvironment.getApplication();
		view = new PullToRefreshListView(context);
		view.setOnRefreshListener(new Counter(refreshes));
		view.setOnLoadMoreListener(new Counter(loads));
		list = (ListView) view.getRefreshableView();
		// Fifty rows are more than fit in 800 px, so the top and the end of the list are different
		// positions.
		String[] rows = new String[50];
		for (int i = 0; i < rows.length; i++) {
			rows[i] = "row " + i;
		}
		list.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, rows));
		layout();
	}

	/**
	 * Measures and lays out at 480x800; it is run again after setSelection so the list actually
	 * shows its end.
	 */
	private void layout() {
		view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 480, 800);
	}

	/** A drag from y=400 by dy in small steps, then a release. */
	private void drag(int dy) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
		for (int i = 1; i <= 10; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, 100, 400 + dy * i / 10, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 11, MotionEvent.ACTION_UP, 100, 400 + dy, 0));
		// Idling runs whatever the view posted on release, so the counts are final when drag
		// returns.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void pullDownPastHeaderRefreshesOnceUntilComplete() {
		// 40 px is short of the pull needed to trigger a refresh.
		drag(40);
		assertEquals("a short pull springs back", 0, refreshes[0]);
		drag(350);
		assertEquals(1, refreshes[0]);
		drag(350);
		assertEquals("no second refresh while refreshing", 1, refreshes[0]);
		// Clears the refreshing state; only after this does the next long pull refresh again.
		view.onRefreshComplete();
		drag(350);
		assertEquals(2, refreshes[0]);
		assertEquals(0, loads[0]);
	}

	@Test
	public void pullUpLoadsMoreOnlyAtTheEndOfTheList() {
		// A negative dy pulls up, which at the top of the list does not load more.
		drag(-350);
		assertEquals("the list's top is showing, not its end", 0, loads[0]);
		// Selecting the last row, followed by a new layout, brings the list's end into view.
		list.setSelection(49);
		layout();
		drag(-350);
		assertEquals(1, loads[0]);
		assertEquals(0, refreshes[0]);
	}

	@Test
	public void modeFourAndAHandledTouchTurnPullingOff() {
		// In mode 4 a long pull down does nothing.
		view.setMode(4);
		drag(350);
		view.setMode(3);
		// A callback that returns true takes the touch, so even in mode 3 the pull never
		// refreshes.
		view.setTouchCallback(new ViewTouchAction() {
			@Override
			public boolean onViewTouched(View v, MotionEvent event) {
				return true;
			}
		});
		drag(350);
		assertEquals(0, refreshes[0]);
	}

	/**
	 * Adds one to the shared count on each onRefresh; the same class serves as both the refresh
	 * and the load-more listener.
	 */
	private static final class Counter implements OnRefreshListener {
		private final int[] count;

		Counter(int[] count) {
			this.count = count;
		}

		@Override
		public void onRefresh() {
			count[0]++;
		}
	}
}
