package com.mirovik.vku.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ScrollView;

import com.mirovik.vku.api.MarkProperty;

import java.util.ArrayList;

/**
 * The label wall: pull-to-refresh around a ScrollView holding the labels laid out in rows by
 * LabelWallBuilder.
 */
public class PullToRefreshView extends PullToRefreshBase {
	private ArrayList<MarkProperty> labels;
	private View.OnClickListener labelClickListener;

	public PullToRefreshView(Context context) {
		super(context);
	}

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected View createRefreshableView(Context context, AttributeSet attrs) {
		return new ScrollView(context);
	}

	public void setLabelItems(ArrayList<MarkProperty> labels, View.OnClickListener listener) {
		this.labels = labels;
		labelClickListener = listener;
	}

	/** Rebuilds the wall for the current width (the screen's before the first layout). */
	public void updateLayout() {
		int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
		int padding = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics()));
		ScrollView scroll = (ScrollView) refreshableView;
		scroll.removeAllViews();
		scroll.addView(LabelWallBuilder.buildLabelWall(getContext(), labelClickListener, labels, width, padding, padding, padding, padding));
	}

	@Override
	protected boolean isReadyForPullDown() {
		return refreshableView.getScrollY() == 0;
	}

	@Override
	protected boolean isReadyForPullUp() {
		ScrollView scroll = (ScrollView) refreshableView;
		View wall = scroll.getChildAt(0);
		return wall == null || scroll.getScrollY() + scroll.getHeight() >= wall.getHeight();
	}
}
