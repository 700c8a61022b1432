/*
 * Hosts a content view between optional loading layouts and lets a horizontal drag pull one of
 * them into view to trigger a refresh. Touches go through onTouchEvent into handleDownEvent and
 * handleMoveEvent, which decide whether a drag starts and which side it serves. updatePull then
 * scrolls the layout and moves refreshState toward RELEASE_TO_REFRESH. On release the matching
 * listener is called, and setRefreshingInternal keeps the loading layout visible until
 * onRefreshComplete2 calls resetState. Subclasses supply the content view and report through
 * isReadyForPullRight and isReadyForPullLeft when the content sits at an edge.
 */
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
import android.widget.LinearLayout;

import com.mirovik.video.ThemeAttrs;
import com.mirovik.vku.api.MarkProperty;
import com.mirovik.vku.data.AppLog;

public abstract class HorizontalPullToRefreshBase extends LinearLayout {
	private static final String TAG = "HorizontalPullToRefreshBase";

	// Track whether the refresh is enabled..
	private boolean disableScrollingWhileRefreshing = true;
	private boolean pullToRefreshEnabled = true;

	/**
	 * Goes from RESET to RELEASE_TO_REFRESH in updatePull when the pull reaches headerWidth, and
	 * back to RESET if pulled short again. It becomes REFRESHING on a release that calls a
	 * listener and returns to RESET in resetState.
	 */
	private int refreshState = 0;
	private final static int RELEASE_TO_REFRESH = 1;
	private final static int REFRESHING = 2;
	private final static int RESET = 0;
	private final static int MANUAL_REFRESHING = 3;

	// ui handler
	private final Handler handler = new Handler();
	private ItemSelectListener footerRefreshListener;
	private ItemSelectListener headerRefreshListener;
	private ItemSelectListener pendingRefreshListener;
	private HorizontalLoadingLayout footerLayout;
	private HorizontalLoadingLayout headerLayout;
	private HorizontalPullToRefreshScroller smoothScroller;
	private float downMotionX;
	private float lastMotionX;
	private float lastMotionY;
	private boolean isBeingDragged = false;
	/**
	 * 1 shows only the header (pull right), 2 only the footer (pull left), 3 both; read from the
	 * styled attributes in init.
	 */
	private int mode = 1;
	/**
	 * Side served by the current or last pull, 1 for header or 2 for footer. In mode 3 it stays 0
	 * until handleMoveEvent picks a side from the drag direction.
	 */
	private int currentMode;
	/**
	 * Measured width of the loading layout, used for the hiding padding, the refresh threshold and
	 * the refreshing scroll position. When a footer exists it holds the footer's width.
	 */
	private int headerWidth;
	private int touchSlop;

	/**
	 * Set on a down event and cleared on up or cancel, so a move arriving without a down can start
	 * tracking in handleMoveEvent.
	 */
	private boolean hasDownEvent = false;

	View contentView;

	protected abstract View createContentView(Context context,
			AttributeSet attrs);

	protected abstract boolean isReadyForPullRight();

	protected abstract boolean isReadyForPullLeft();

	public HorizontalPullToRefreshBase(Context context) {
		this(context, null);
	}

	public HorizontalPullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		setOrientation(LinearLayout.HORIZONTAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		TypedArray a = context.obtainStyledAttributes(attrs,
				ThemeAttrs.tabAttrs);
		mode = a.getInteger(3, 1);
		// createContentView runs inside this constructor, before any subclass constructor body, so
		// a subclass's own constructor code has not run yet there.
		contentView = createContentView(context, attrs);
		addContentView(context, contentView);

		if (mode == 1 || mode == 3) {
			headerLayout = new HorizontalLoadingLayout(context, 1);
			LinearLayout.LayoutParams headerLp = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			addView(headerLayout, 0, headerLp);
			measureView(headerLayout);
			headerWidth = headerLayout.getMeasuredWidth();
			AppLog.debug(TAG, "add headerLayout(width):"+headerWidth);
		}

		if (mode == 2 || mode == 3) {
			footerLayout = new HorizontalLoadingLayout(context, 2);
			LinearLayout.LayoutParams footerLp = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			addView(footerLayout, footerLp);
			measureView(footerLayout);
			headerWidth = footerLayout.getMeasuredWidth();
		}

		if (a.hasValue(2)) {
			int color = a.getColor(2, Color.BLACK);
			if (headerLayout != null) {
				headerLayout.onStateChanged(color);
			}
			if (footerLayout != null) {
				footerLayout.onStateChanged(color);
			}
		}

		if (a.hasValue(1)) {
			setBackgroundResource(a.getResourceId(1, -1));
		}
		if (a.hasValue(0)) {
			contentView.setBackgroundResource(a.getResourceId(0, -1));
		}
		a.recycle();
		// Negative padding pushes the loading layouts outside the visible area. For example, with
		// headerWidth 80, mode 1 gets left padding -80, so scrolling to -80 brings the header
		// fully into view.
		switch (mode) {
			case 2:
				setPadding(0, 0, -headerWidth, 0);
				break;
			case 3:
				setPadding(-headerWidth, 0, -headerWidth, 0);
				break;
			default:
				setPadding(-headerWidth, 0, 0, 0);
				break;
		}
		if (mode != 3) {
			currentMode = mode;
		}
	}

	/**
	 * Measures a child that has not been laid out yet. A positive width in its layout params is
	 * used exactly; otherwise the width is unlimited so the child reports its natural size.
	 */
	private void measureView(View child) {
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.FILL_PARENT);
		}

		int childHeightSpec = ViewGroup.getChildMeasureSpec(0, 0, p.height);
		int lpWidth = p.width;
		int childWidthSpec;
		if (lpWidth > 0) {
			childWidthSpec = MeasureSpec.makeMeasureSpec(lpWidth,
					MeasureSpec.EXACTLY);
		} else {
			childWidthSpec = MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}

	public final View getContentView() {
		return contentView;
	}

	@Override
	public void setLongClickable(boolean longClickable) {
		getContentView().setLongClickable(longClickable);
	}

	/**
	 * Negative x scrolls the header into view on the left, positive x the footer on the right. The
	 * tag is cast to String for the log line, so it must be a String or null.
	 */
	protected final void setHeaderScroll2(int y) {
		AppLog.debug(TAG, "setHeaderScroll(x|tag):" + y + "|"+(String)getTag());
		scrollTo(y, 0);
	}

	/**
	 * Replaces any running animation with a new HorizontalPullToRefreshScroller posted on the UI
	 * handler, starting from the current scroll. When the view is already at the target it only
	 * stops the old one.
	 */
	public final void smoothScrollTo(int to) {
		if (smoothScroller != null) {
			smoothScroller.stop();
		}
		int curScrollX = getScrollX();
		if (curScrollX != to) {
			smoothScroller = new HorizontalPullToRefreshScroller(this, handler,
					curScrollX, to);
			handler.post(smoothScroller);
		}
	}

	protected void addContentView(Context context, View contentView) {
		// Zero width with weight 1 lets the content take all width left over by the loading
		// layouts.
		addView(contentView, new LinearLayout.LayoutParams(0,
				ViewGroup.LayoutParams.MATCH_PARENT, 1));

	}

	/**
	 * Needs a header layout, which exists only in mode 1 or 3; a null listener is ignored.
	 */
	public void setRefreshListener(MarkProperty listener) {
		if (listener != null) {
			headerLayout.bindSummary(listener);
		}
	}

	public final void setHeaderRefreshListener(ItemSelectListener l) {
		headerRefreshListener = l;
	}

	/**
	 * Needs a footer layout (mode 2 or 3). INVISIBLE keeps its space, and onTouchEvent then skips
	 * the footer listener on release.
	 */
	public void setFooterVisible(boolean isVisible) {
		if (isVisible) {
			footerLayout.setVisibility(View.VISIBLE);
		} else {
			footerLayout.setVisibility(View.INVISIBLE);
		}
	}

	public final void setFooterRefreshListener(ItemSelectListener l) {
		footerRefreshListener = l;
	}

	/**
	 * Marks the state REFRESHING and switches each loading layout whose side is at its edge to its
	 * refreshing look. It can also animate the scroll to headerWidth on the active side, for
	 * example -80 for the header, so the loading layout stays visible.
	 */
	protected void setRefreshingInternal(boolean smoothScroll) {
		AppLog.debug(TAG, "setRefreshingInternal");
		refreshState = REFRESHING;
		if (headerLayout != null && isReadyForPullRight()) {
			headerLayout.onRefreshing();
		}

		if (footerLayout != null && isReadyForPullLeft()) {
			footerLayout.onRefreshing();
		}

		if (smoothScroll) {
			smoothScrollTo(currentMode == 1 ? -headerWidth : headerWidth);
		}
	}


	public final boolean isRefreshing() {
		return refreshState == REFRESHING || refreshState == MANUAL_REFRESHING;
	}

	public final void onRefreshComplete2() {
		AppLog.debug(TAG, "onRefreshComplete(state):" + refreshState);
		// Already at RESET means nothing to undo, so no scroll-back is started.
		if (refreshState != RESET) {
			resetState();
		}
	}

	protected void resetState() {
		refreshState = RESET;
		isBeingDragged = false;

		if (headerLayout != null) {
			headerLayout.onReleaseComplete();
		}
		if (footerLayout != null) {
			footerLayout.onReleaseComplete();
		}

		smoothScrollTo(0);
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		AppLog.debug(TAG, "onTouchEvent  - event.getAction():"
				+ event.getAction());

		// Check order matters: a disabled view passes every event on, a refreshing one swallows
		// every event so the content can't be dragged, and an edge touch is left alone before any
		// state changes.
		if (!pullToRefreshEnabled) {
			AppLog.debug(TAG, "isPullToRefreshEnabled == false");
			return false;
		}

		if (isRefreshing() && disableScrollingWhileRefreshing) {
			AppLog.debug(TAG, "isRefreshing or disableScrollingWhileRefreshing");
			return true;
		}

		if (event.getAction() == MotionEvent.ACTION_DOWN
				&& event.getEdgeFlags() != 0) {
			// Edge touch, leave it
			AppLog.debug(
					TAG,
					"event.getAction() == MotionEvent.ACTION_DOWN && event.getEdgeFlags() != 0");
			return false;
		}
		boolean flag;
		switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL: {
				AppLog.debug(TAG, "ACTION_UP(isBeingDragged):" + isBeingDragged);
				hasDownEvent = false;
				if (isBeingDragged) {
					isBeingDragged = false;
					AppLog.debug(TAG, "current mode:"+currentMode);
					// Only a VISIBLE layout gets its listener called; otherwise
					// pendingRefreshListener is null and the view just scrolls back.
					if(isReadyForPullRight()&& currentMode == 1){
						AppLog.debug(TAG, "prepare for header refresh");
						if(headerLayout.getVisibility() == View.VISIBLE){
							pendingRefreshListener = headerRefreshListener;
						}else{
							pendingRefreshListener = null;
						}
					}else if(isReadyForPullLeft()&& currentMode == 2){
						AppLog.debug(TAG, "prepare for footer refresh");
						if(footerLayout.getVisibility() == View.VISIBLE){
							pendingRefreshListener = footerRefreshListener;
						}else{
							pendingRefreshListener = null;
						}
					}else{
						AppLog.debug(TAG, "nothing need to refresh");
						pendingRefreshListener = null;
					}
					// The listener runs after setRefreshingInternal and receives this view's tag,
					// which must be a String or null for the cast.
					if (refreshState == RELEASE_TO_REFRESH
							&& pendingRefreshListener != null) {
						setRefreshingInternal(true);
						String tag = (String) getTag();
						pendingRefreshListener.onItemSelected(tag, this);
						// 可能正在刷新，显示刷新中UI
					} else {
						// 不需要刷新，直接回到初始状态
						smoothScrollTo(0);
					}
					return true;
				}
				break;
			}
			case MotionEvent.ACTION_DOWN: {
				AppLog.debug(TAG, "ACTION_DOWN");
				handleDownEvent(event);
				// Returning true for a down when the content is at an edge makes this view receive
				// the following moves.
				if (isReadyForPull()) {
					lastMotionX = downMotionX = event.getX();
					return true;
				}
				break;
			}
			case MotionEvent.ACTION_MOVE: {
				AppLog.debug(TAG, "MotionEvent.ACTION_MOVE");
				handleMoveEvent(event);
				// lastMotionX is updated before updatePull because the pull distance is measured
				// from downMotionX to it.
				if (isBeingDragged) {
					lastMotionX = event.getX();
					AppLog.debug(TAG, "ACTION_MOVE(lastMotionX):" + lastMotionX);
					updatePull();
					flag = true;
					return flag;
				}
				break;
			}
		}

		AppLog.debug(TAG, "let parent to handle this touch");

		flag = false;
		return flag;
	}

	private void handleDownEvent(MotionEvent event) {
		hasDownEvent = true;
		if (isReadyForPull()) {
			lastMotionX = downMotionX = event.getX();
			lastMotionY = event.getY();
			isBeingDragged = false;
			AppLog.debug(
					TAG,
					"ACTION_DOWN(lastMotionX|lastMotionY):" + lastMotionX
							+ "|" + lastMotionY);
		}
	}

	/**
	 * Starts a drag once horizontal travel since the last recorded point exceeds both touchSlop
	 * and the vertical travel. For example, with touchSlop 8, dx 12 and yDiff 3, a rightward drag
	 * begins if the header side is allowed and ready. A positive dx serves the header and any
	 * other dx the footer; in mode 3 this also sets currentMode.
	 */
	private void handleMoveEvent(MotionEvent event) {
		// A move without a preceding down, as when a child consumed the down, is treated as the
		// start of the gesture.
		if (!hasDownEvent) {
			handleDownEvent(event);
		}

		if (isReadyForPull()) {
			float x = event.getX();
			float dx = x - lastMotionX;
			float yDiff = Math.abs(event.getY() - lastMotionY);
			float xDiff = Math.abs(dx);
			AppLog.debug(TAG, "ACTION_MOVE(xDiff|touchSlop|yDiff):" + xDiff
					+ "|" + touchSlop + "|" + yDiff);
			if (xDiff > touchSlop && xDiff > yDiff) {
				
				AppLog.debug(TAG, "dx:"+dx);
				
				if ((mode == 1 || mode == 3) && dx >= 0.0001f
						&& isReadyForPullRight()) {
					AppLog.debug(TAG, "ReadyForPullRight");
					// downMotionX is left unchanged, so the pull distance includes the slop
					// travelled before the drag began.
					lastMotionX = x;
					isBeingDragged = true;
					if (mode == 3) {
						currentMode = 1;
					}
				} else if ((mode == 2 || mode == 3) && dx <= 0.0001f
						&& isReadyForPullLeft()) {
					AppLog.debug(TAG, "ReadyForPullLeft");
					lastMotionX = x;
					isBeingDragged = true;
					if (mode == 3) {
						currentMode = 2;
					}
				}
			}
		}
	}

	/**
	 * Turns the finger's travel since the down into a scroll damped by 1.2 and clamped to the
	 * active side: header pulls give values at or below 0, footer pulls at or above 0. For
	 * example, down 100 and last 220 in header mode give round(-120 / 1.2) = -100.
	 */
	private final boolean updatePull() {
		boolean returnValue = true;
		int oldX = getScrollX();
		int newX;
		switch (currentMode) {
			case 2:
				newX = (Math.round(Math.max(downMotionX - lastMotionX, 0) / 1.2f));
				break;
			default:
				newX = (Math.round(Math.min(downMotionX - lastMotionX, 0) / 1.2f));
		}
		AppLog.debug(
				TAG,
				"pullEvent(headerWidth|newWidth|oldWidth):" + headerWidth + "|"
						+ newX + "|" + oldX);
		setHeaderScroll2(newX);
		if (newX != 0) {
			// With headerWidth 80, reaching -100 from RESET arms the refresh. Going back to a pull
			// of 80 or less returns to RESET and shows the layout's pull prompt.
			if (refreshState == RESET && headerWidth <= Math.abs(newX)) {
				refreshState = RELEASE_TO_REFRESH;

				switch (currentMode) {
					case 1:
						AppLog.debug(TAG, "footerLayout.releaseToRefresh();");
						headerLayout.onReleaseToRefresh();
						break;
					case 2:
						AppLog.debug(TAG, "footerLayout.releaseToRefresh();");
						footerLayout.onReleaseToRefresh();
						break;
				}
				return returnValue;
            } else if (!(refreshState != RELEASE_TO_REFRESH
                    || headerWidth < Math.abs(newX))) {
				refreshState = RESET;
				switch (currentMode) {
					case 1:
						AppLog.debug(TAG, "headerLayout.pullToRefresh();");
						headerLayout.onPullToRefresh();
						break;
					case 2:
						AppLog.debug(TAG, "footerLayout.pullToRefresh();");
						footerLayout.onPullToRefresh();
						break;
				}
				return returnValue;
			}
		}
		// Reports false only when the scroll did not change and no state switch happened.
		if (oldX == newX) {
			returnValue = false;
		}
		return returnValue;
	}

	/**
	 * Mode 3 is ready when either side is at its edge; any mode other than 1, 2 or 3 is never
	 * ready.
	 */
	private boolean isReadyForPull() {
		boolean returnValue = false;
		switch (mode) {
			case 1:
				returnValue = isReadyForPullRight();
				break;
			case 2:
				returnValue = isReadyForPullLeft();
				break;
			case 3:
				if (isReadyForPullLeft() || isReadyForPullRight()) {
					returnValue = true;
				}
				break;
		}
		return returnValue;
	}

}
