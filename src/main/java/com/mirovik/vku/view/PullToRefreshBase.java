package com.mirovik.vku.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.mirovik.video.R;
import com.mirovik.video.ThemeAttrs;

/**
 * Vertical layout around a refreshable view, with a header shown by pulling down (refresh) and a
 * footer shown by pulling up (load more). Both are hidden by negative padding and revealed by
 * scrolling this layout, as HorizontalPullToRefreshBase does sideways.
 */
public abstract class PullToRefreshBase extends LinearLayout {
	private static final int PULL_TO_REFRESH = 0;
	private static final int RELEASE_TO_REFRESH = 1;
	private static final int REFRESHING = 2;

	private int state = PULL_TO_REFRESH;
	/** Bit 1 = pull down, bit 2 = pull up; 3 = both, 4 = neither. currentMode is the active side. */
	private int mode;
	private int currentMode = 1;
	private final Handler handler = new Handler();
	private final PullToRefreshHeader headerLayout;
	private final PullToRefreshHeader footerLayout;
	private final int headerHeight;
	private final int touchSlop;
	private float initialMotionY;
	private float lastMotionY;
	private float lastMotionX;
	private boolean isBeingDragged;
	private boolean touchHandled;
	private OnRefreshListener onRefreshListener;
	private OnRefreshListener onLoadMoreListener;
	private ViewTouchAction touchCallback;
	private PullToRefreshBaseScroller smoothScroller;
	private View emptyView;
	final View refreshableView;

	protected abstract View createRefreshableView(Context context, AttributeSet attrs);

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// Indexes: 0 content background, 1 own background, 2 header text colour, 3 mode.
		TypedArray a = context.obtainStyledAttributes(attrs, ThemeAttrs.iconAttrs);
		mode = a.getInteger(3, 3);
		headerLayout = new PullToRefreshHeader(context, 1, context.getString(R.string.pull_to_refresh_release_label),
				context.getString(R.string.pull_to_refresh_pull_label), context.getString(R.string.pull_to_refresh_refreshing_label));
		footerLayout = new PullToRefreshHeader(context, 2, context.getString(R.string.pull_to_refresh_from_bottom_release_label),
				context.getString(R.string.pull_to_refresh_from_bottom_pull_label), context.getString(R.string.pull_to_refresh_refreshing_label));
		refreshableView = createRefreshableView(context, attrs);
		addView(headerLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		addView(refreshableView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
		addView(footerLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		headerLayout.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		headerHeight = headerLayout.getMeasuredHeight();
		if (a.hasValue(2)) {
			headerLayout.setHeaderTextColor(a.getColor(2, Color.BLACK));
			footerLayout.setHeaderTextColor(a.getColor(2, Color.BLACK));
		}
		if (a.hasValue(1)) {
			setBackgroundResource(a.getResourceId(1, -1));
		}
		if (a.hasValue(0)) {
			refreshableView.setBackgroundResource(a.getResourceId(0, -1));
		}
		a.recycle();
		// Header above and footer below the visible area: scrollY -headerHeight shows the header,
		// +headerHeight the footer.
		setPadding(0, -headerHeight, 0, -headerHeight);
	}

	public final View getRefreshableView() {
		return refreshableView;
	}

	public final void setMode(int mode) {
		this.mode = mode;
	}

	public final void setOnRefreshListener(OnRefreshListener listener) {
		onRefreshListener = listener;
	}

	public final void setOnLoadMoreListener(OnRefreshListener listener) {
		onLoadMoreListener = listener;
	}

	public final void setTouchCallback(ViewTouchAction callback) {
		touchCallback = callback;
	}

	@Override
	public void setLongClickable(boolean longClickable) {
		refreshableView.setLongClickable(longClickable);
	}

	final void setHeaderScroll(int y) {
		scrollTo(0, y);
	}

	/** Ends a refresh or load: both layouts go back to their pull text and the view scrolls home. */
	public final void onRefreshComplete() {
		if (state != PULL_TO_REFRESH) {
			state = PULL_TO_REFRESH;
			isBeingDragged = false;
			headerLayout.reset();
			footerLayout.reset();
			smoothScrollTo(0);
		}
	}

	/** Puts the empty view in the content's place; the refreshable view's own setter then shows it. */
	final void addEmptyView(View view) {
		ViewParent parent = view.getParent();
		if (parent instanceof ViewGroup) {
			((ViewGroup) parent).removeView(view);
		}
		if (emptyView != null) {
			removeView(emptyView);
		}
		emptyView = view;
		addView(view, indexOfChild(refreshableView) + 1, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
	}

	private void smoothScrollTo(int y) {
		if (smoothScroller != null) {
			smoothScroller.stop();
		}
		if (getScrollY() != y) {
			smoothScroller = new PullToRefreshBaseScroller(this, handler, getScrollY(), y);
			handler.post(smoothScroller);
		}
	}

	/** A list is ready when its first row shows in full, or when it shows no row. */
	protected boolean isReadyForPullDown() {
		AbsListView list = (AbsListView) refreshableView;
		View first = list.getChildAt(0);
		return first == null || (list.getFirstVisiblePosition() == 0 && first.getTop() >= 0);
	}

	protected boolean isReadyForPullUp() {
		AbsListView list = (AbsListView) refreshableView;
		View last = list.getChildAt(list.getChildCount() - 1);
		return last == null || (list.getLastVisiblePosition() == list.getCount() - 1 && last.getBottom() <= list.getHeight());
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// A gesture whose down the callback handles (e.g. closing a panel) goes no further.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			touchHandled = touchCallback != null && touchCallback.onViewTouched(this, ev);
		}
		return touchHandled || super.dispatchTouchEvent(ev);
	}

	@Override
	public final boolean onInterceptTouchEvent(MotionEvent ev) {
		if ((mode & 3) == 0 || state == REFRESHING) {
			return false;
		}
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				initialMotionY = lastMotionY = ev.getY();
				lastMotionX = ev.getX();
				isBeingDragged = false;
				break;
			case MotionEvent.ACTION_MOVE:
				float dy = ev.getY() - lastMotionY;
				// A drag starts past the touch slop, when the move is more vertical than sideways.
				if (Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(ev.getX() - lastMotionX)) {
					if ((mode & 1) != 0 && dy > 0 && isReadyForPullDown()) {
						currentMode = 1;
						isBeingDragged = true;
					} else if ((mode & 2) != 0 && dy < 0 && isReadyForPullUp()) {
						currentMode = 2;
						isBeingDragged = true;
					}
					lastMotionY = ev.getY();
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				isBeingDragged = false;
				break;
		}
		return isBeingDragged;
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		if ((mode & 3) == 0 || state == REFRESHING) {
			return false;
		}
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				initialMotionY = lastMotionY = event.getY();
				return true;
			case MotionEvent.ACTION_MOVE:
				if (!isBeingDragged) {
					onInterceptTouchEvent(event);
				}
				if (isBeingDragged) {
					lastMotionY = event.getY();
					pullEvent();
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (isBeingDragged) {
					isBeingDragged = false;
					OnRefreshListener listener = currentMode == 1 ? onRefreshListener : onLoadMoreListener;
					if (state == RELEASE_TO_REFRESH && listener != null) {
						state = REFRESHING;
						(currentMode == 1 ? headerLayout : footerLayout).showLoadingState();
						smoothScrollTo(currentMode == 1 ? -headerHeight : headerHeight);
						listener.onRefresh();
					} else {
						state = PULL_TO_REFRESH;
						(currentMode == 1 ? headerLayout : footerLayout).reset();
						smoothScrollTo(0);
					}
					return true;
				}
				break;
		}
		return false;
	}

	/** The pull is halved: a 200px drag scrolls 100px; past headerHeight a release refreshes. */
	private void pullEvent() {
		float distance = initialMotionY - lastMotionY;
		int newY = Math.round((currentMode == 1 ? Math.min(distance, 0) : Math.max(distance, 0)) / 2f);
		setHeaderScroll(newY);
		PullToRefreshHeader layout = currentMode == 1 ? headerLayout : footerLayout;
		if (state == PULL_TO_REFRESH && Math.abs(newY) > headerHeight) {
			state = RELEASE_TO_REFRESH;
			layout.showReleaseState();
		} else if (state == RELEASE_TO_REFRESH && Math.abs(newY) <= headerHeight) {
			state = PULL_TO_REFRESH;
			layout.showPullState();
		}
	}
}
