/*
 * A horizontal scroll view that, after a layout change, scrolls toward the last group of five
 * items in a HorizontalView child. It reports which item is first on screen to a RangeListener.
 * onScrollChanged sums scroll distance and reports after every 160 pixels, and onTouchEvent
 * reports on every release; both use getFirstVisiblePosition. Touch events are also handed to the
 * first child so its pull handling sees the same gesture.
 */
package com.mirovik.vku.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.mirovik.video.R;
import com.mirovik.vku.data.AppLog;

public class HorizontalScrollViewEx extends HorizontalScrollView {
	private static final String TAG = "HorizontalScrollViewEx";

	private boolean touching = false;
	private boolean autoScrollToChild = true;
	/**
	 * Scroll applied by onLayout; it is taken back out of accumulatedScroll so only other
	 * scrolling counts toward a report.
	 */
	private int scrollDelta = 0;
	/**
	 * Passed back unchanged to the listener to identify this view.
	 */
	private int position = 0;
	private float accumulatedScroll = 0;
	private RangeListener scrollListener;

	public HorizontalScrollViewEx(Context context) {
		super(context);
		init(context);
	}

	public HorizontalScrollViewEx(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		accumulatedScroll = 0;
	}

	/**
	 * Index of the first item in the last group of five: 12 children give 10, 10 give 5, and 5 or
	 * fewer give 0.
	 */
	private int getChildIndexToScroll(int chileCount) {
		AppLog.debug(TAG, "getRefreshableViewChildCount:"+chileCount);
		
		int result = 0;
		if(chileCount>5){
			if(chileCount%5 == 0){
				result = chileCount - 5;
			}else{
				result = chileCount - chileCount%5;
			}
		}
		AppLog.debug(TAG, "getChildIndexToScroll:"+result);
		return result;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public void setScrollListener(RangeListener l) {
		scrollListener = l;
	}

	public void setAutoScrollToChild(boolean auto) {
		autoScrollToChild = auto;
	}

	@Override
	protected int computeHorizontalScrollRange() {
		return super.computeHorizontalScrollRange();
	}

	@Override
	protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
		return super.computeScrollDeltaToGetChildRectOnScreen(rect);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		AppLog.debug(TAG, "onLayout:"+position);
		if (changed) {
			AppLog.debug(TAG, "changed, l,t,r,b = " + changed + "," + l + ","
					+ t + "," + r + "," + b);
			if (getChildCount() > 0) {
				ViewGroup root = (ViewGroup) getChildAt(0);
				if ((autoScrollToChild) && (root instanceof HorizontalView)) {
					HorizontalView listView = ((HorizontalView) root);
					int index = getChildIndexToScroll(listView
							.getContentChildCount());
					ViewGroup rootChile = (ViewGroup) listView.getContentView();
					// getChildRect gives screen coordinates; a null rect, from an index out of
					// range, skips the scroll.
					Rect childRect = HorizontalView.getChildRect(rootChile,
							index);
					if (childRect != null) {
						scrollDelta = computeScrollDeltaToGetChildRectOnScreen(childRect);
						AppLog.debug(TAG, "scrollBy:"+scrollDelta);
						scrollBy(scrollDelta, 0);
					}
				}
			}
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		AppLog.debug(TAG, "onScrollChanged:"+l+","+t+","+oldl+","+oldt);
		AppLog.debug(TAG, "delta:"+scrollDelta);
		if (scrollDelta > 0) {
			accumulatedScroll -= scrollDelta;
			scrollDelta = 0;
		}
		accumulatedScroll += l - oldl;
		// Reports once the summed scroll in either direction reaches 160 pixels, then starts
		// counting again. For example, moves of 100 and 70 give 170.
		if (Math.abs(accumulatedScroll) >= 20*8) {
			int i = getFirstVisiblePosition();
			if (scrollListener != null) {
				scrollListener.onRangeChanged(position, i);
			}
			accumulatedScroll = 0;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		AppLog.debug(TAG, "onTouchEvent - "+ev.getAction());
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				touching = true;
				accumulatedScroll = 0;
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				touching = false;
				int i = getFirstVisiblePosition();
				if (scrollListener != null) {
					scrollListener.onRangeChanged(position, i);
				}
				break;
			case MotionEvent.ACTION_MOVE:
				// A move with no down before it is rewritten into a down, changing the event
				// itself, so the child and the superclass both see a gesture start.
				if (!touching) {
					ev.setAction(MotionEvent.ACTION_DOWN);
					touching = true;
					accumulatedScroll = 0;
				}
				break;
		}
		// The first child gets every event before the superclass handles it.
		if (getChildCount() > 0) {
			View v = getChildAt(0);
			if (v != null)
				v.onTouchEvent(ev);
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * Walks the item row found by R.id.hsv_line and returns the first item whose right edge is
	 * past 0 just after an item lying wholly left of the screen. For example, right edges of -50,
	 * -10 and 40 give 2. If the first item is already on screen, or nothing matches, it returns 0.
	 */
	private int getFirstVisiblePosition() {
		ViewGroup root = (ViewGroup) getChildAt(0);
		int resutlt = 0;
		if (root != null) {
			if (root instanceof HorizontalView) {
				HorizontalView listView = (HorizontalView) root;
				HorizontalView rootChildLine = (HorizontalView) listView.findViewById(R.id.hsv_line);
				if (rootChildLine != null) {
					Rect childRect = null;
					Rect previousRect = null;
					int childCount = 0;

					LinearLayout child = (LinearLayout) rootChildLine.getContentView();

					while (childCount < child.getChildCount()) {
						childRect = HorizontalView
								.getChildRect(child, childCount);
						int left = childRect.left;
						int right = childRect.right;
						AppLog.debug(TAG, "rect(left|right):"+left+" | "+right);
						if ((left >= 0) || (right >= 0)) {
							if (previousRect != null) {
								if (previousRect.right <= 0 && right > 0) {
									resutlt = childCount;
									break;
								}
							}
						} else {
							// only children lying fully left of the screen become the previous rect
							previousRect = childRect;
						}
						childCount+=1;
					}
				}
			}
		}
		AppLog.debug(TAG, "getFirstVisiblePosition:"+resutlt);
		return resutlt;
	}

}
