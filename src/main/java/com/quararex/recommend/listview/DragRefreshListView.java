/*
 * Extends ListView with a pull-to-refresh header. initHeader measures the header once and hides it
 * with a top padding of minus its height; onTouchEvent converts drag distance (divided by 3) into
 * states 3 hidden, 1 pulling, 0 release-to-refresh and 2 refreshing, and updateHeaderState redraws
 * arrow, spinner and text. Releasing in state 0 calls RefreshListener.onRefresh, and the caller
 * must then call onRefreshComplete to hide the header. Touch handling starts only after
 * setRefreshListener.
 */
package com.quararex.recommend.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quararex.recommend.support.AppResources;

import java.util.Date;

public class DragRefreshListView extends ListView implements OnScrollListener {
	/**
	 * Updated by onScroll; a drag is tracked only while this is 0.
	 */
	protected int firstVisibleItem;
	protected boolean isLoading = false;
	protected int pageIndex = 1;
	protected int maxPage = -1; // 最大页数, -1为无限页数

	protected boolean refreshEnabled; // 是否显示下拉刷新提示
	protected boolean loadMoreEnabled; // 是否显示自动加载更多提示

	protected int touchStartY; // 上次按下时的Y
	protected boolean isPulled; // 是否已下拉刷新
	protected boolean isTouching; // 是否为初次未松开的下拉

	protected RefreshListener refreshListener;
	protected LoadMoreListener loadMoreListener;

	private LinearLayout headerView;
	private TextView tipsView, lastUpdatedView;
	private ImageView arrowView;
	private ProgressBar progressView;
	private RotateAnimation rotateUpAnimation, rotateDownAnimation;

	protected int headerHeight;
	protected int headerWidth;

	private int state; // 0 松开刷新, 1 下拉中, 2 正在刷新, 3 初始状态

	public DragRefreshListView(Context context) {
		super(context);
		initHeader(context);
	}

	public DragRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initHeader(context);
	}

	private void initHeader(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		headerView = (LinearLayout) inflater.inflate(
				AppResources.getLayoutId(context,"sdw_recommend_list_header"),
				null);
		arrowView = (ImageView) headerView
				.findViewById(AppResources.getViewId(context,"head_arrowImageView"));
		arrowView.setMinimumWidth(70);
		arrowView.setMinimumHeight(50);
		progressView = (ProgressBar) headerView
				.findViewById(AppResources.getViewId(context,"head_progressBar"));
		tipsView = (TextView) headerView
				.findViewById(AppResources.getViewId(context,"head_tipsTextView"));
		lastUpdatedView = (TextView) headerView
				.findViewById(AppResources.getViewId(context,"head_lastUpdatedTextView"));

		
		// Inflating with a null parent leaves no layout params, so a fill-width, wrap-height
		// default is used.
		ViewGroup.LayoutParams p = headerView.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}	
		
		// Measured before any layout so headerHeight is known; parent spec 0 is UNSPECIFIED,
		// letting the header take its natural size.
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0,
				0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight,
					MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED);
		}
		headerView.measure(childWidthSpec, childHeightSpec);

		headerHeight = headerView.getMeasuredHeight();
		headerWidth = headerView.getMeasuredWidth();

		// Hidden by negative top padding; a header 80 px high gets padding -80.
		headerView.setPadding(0, -1 * headerHeight, 0, 0);
		this.headerView.invalidate();

		// Added as a non-selectable header; the list registers itself for scroll callbacks.
		addHeaderView(headerView, null, false);
		super.setOnScrollListener(this);
		// Arrow turns to -180° in 250 ms and back in 200 ms; fill-after keeps the end angle.
		rotateUpAnimation = new RotateAnimation(0.0f, -180.0f,RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		rotateUpAnimation.setInterpolator(new LinearInterpolator());

		rotateUpAnimation.setDuration(250);
		rotateUpAnimation.setFillAfter(true);
		rotateDownAnimation = new RotateAnimation(-180.0f, 0.0f,RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		rotateDownAnimation.setInterpolator(new LinearInterpolator());
		rotateDownAnimation.setDuration(200);
		rotateDownAnimation.setFillAfter(true);
		this.state = 3;
		// Both hints stay off until setRefreshListener enables refreshing.
		this.refreshEnabled = false;
		this.loadMoreEnabled = false;
	}

	private void updateHeaderState() {
		switch (state) {
		case 0: // 松开后刷新
			arrowView.setVisibility(View.VISIBLE);
			progressView.setVisibility(View.GONE);
			tipsView.setVisibility(View.VISIBLE);
			lastUpdatedView.setVisibility(View.VISIBLE);

			arrowView.clearAnimation();
			arrowView.startAnimation(rotateUpAnimation);
			tipsView.setText("松开后列表将刷新");
			break;
		case 1: // 下拉列表刷新
			progressView.setVisibility(View.GONE);
			tipsView.setVisibility(View.VISIBLE);
			lastUpdatedView.setVisibility(View.VISIBLE);
			arrowView.clearAnimation();
			arrowView.setVisibility(View.VISIBLE);
			// isPulled marks a return from state 0, so the arrow rotates back once.
			if (isPulled) {
				isPulled = false;
				arrowView.clearAnimation();
				arrowView.startAnimation(rotateDownAnimation);
				tipsView.setText("下拉列表将刷新");
			} else {
				tipsView.setText("下拉列表将刷新");
			}
			break;
		case 2: // 正在刷新列表
			showRefreshingState();
			break;
		case 3: // 初始状态, 隐藏头部
			// Returning to state 3 hides the header again and resets the arrow drawable.
			headerView.setPadding(0, -1 * headerHeight, 0, 0);
			progressView.setVisibility(View.GONE);
			arrowView.clearAnimation();
			arrowView.setImageResource(AppResources.getDrawableId(headerView.getContext(),
					"sdw_drag_arrow"));
			tipsView.setText("下拉列表将刷新");
			lastUpdatedView.setVisibility(View.VISIBLE);
			break;
		}
	}

	public void onRefreshComplete() {
		// Required after onRefresh work finishes; otherwise state 2 keeps the header showing.
		state = 3;
		lastUpdatedView.setText("最近更新:" + new Date().toLocaleString());
		updateHeaderState();
	}

	public void setAdapterWithTime(BaseAdapter adapter) {
		lastUpdatedView.setText("最近更新:" + new Date().toLocaleString());
		super.setAdapter(adapter);
	}

	public void setRefreshListener(RefreshListener refreshListener) {
		this.refreshListener = refreshListener;
		this.refreshEnabled = true;
	}

	public void showRefreshingState() {
		headerView.setPadding(0, 0, 0, 0);
		progressView.setVisibility(View.VISIBLE);
		arrowView.clearAnimation();
		arrowView.setVisibility(View.GONE);

		tipsView.setText("正在刷新列表，请稍候...");
		lastUpdatedView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.firstVisibleItem = firstVisibleItem;

		// Fires when the last item is visible in a non-empty list, if more pages are allowed and
		// no load is in progress.
		if (firstVisibleItem + visibleItemCount == totalItemCount
				&& totalItemCount != 0) {
			if ((maxPage == -1 || pageIndex < maxPage) && !isLoading) {
				if (loadMoreListener != null) {
				}
				isLoading = true;
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}


	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Without a refresh listener all touches go straight to ListView.
		if (refreshEnabled == false) {
			return super.onTouchEvent(event);
		}

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			// The start point is recorded only with the list at the top.
			if (firstVisibleItem == 0 && isTouching == false) {
				touchStartY = (int) event.getY();
				isTouching = true;
			}
			break;
		}

		case MotionEvent.ACTION_MOVE: {
			int touchY = (int) event.getY();

			// A move can begin tracking when the list reaches the top mid-gesture.
			if (firstVisibleItem == 0 && isTouching == false) {
				isTouching = true;
				touchStartY = touchY;
			}

			if (state == 2 || isTouching == false || state == 4) {
				break;
			}

			if (state == 0) { // 松开后刷新
				setSelection(0);
				// Drag counts one third: with headerHeight 80, a 120 px drag (40) stays state 1
				// and 240 px or more reaches state 0.
				if ((touchY - touchStartY) / 3 < headerHeight
						&& (touchY - touchStartY) > 0) {
					state = 1;
					updateHeaderState();
				} else if (touchY - touchStartY <= 0) {
					state = 3;
					updateHeaderState();
				}
			}

			if (state == 1) { // 下拉列表刷新
				setSelection(0);
				if ((touchY - touchStartY) / 3 >= headerHeight) {
					state = 0;
					isPulled = true;
					updateHeaderState();
				} else if (touchY - touchStartY <= 0) {
					state = 3;
					updateHeaderState();
				}
			}

			if (state == 3) { // 初始状态
				if (touchY - touchStartY > 0) {
					state = 1;
					updateHeaderState();
				}
			}

			// Padding follows the finger; at 120 px drag and height 80 it is -80+40 = -40, half
			// the header shown.
			if (state == 1) {
				headerView.setPadding(0, -1 * headerHeight
						+ (touchY - touchStartY) / 3, 0, 0);
			}

			if (state == 0) {
				headerView.setPadding(0, (touchY - touchStartY) / 3
						- headerHeight, 0, 0);
			}

			break;
		}
		case MotionEvent.ACTION_UP: {
			// Release in state 1 collapses the header; in state 0 it enters refreshing and
			// notifies the listener.
			if (state != 2 && state != 4) {
				if (state == 1) {
					state = 3;
					updateHeaderState();
				}

				if (state == 0) {
					state = 2;
					updateHeaderState();

					if (refreshListener != null) {
						refreshListener.onRefresh();
					}
				}
			}
			isTouching = false;
			isPulled = false;
			break;
		}
		}
		// The event still reaches ListView so normal scrolling continues.
		return super.onTouchEvent(event);
	}
}
