package com.mirovik.vku.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Pull-to-refresh around a RefreshableGridView; the grid's empty view is placed here in its stead.
 */
public class PullToRefreshGridView extends PullToRefreshBase {

	public PullToRefreshGridView(Context context) {
		super(context);
	}

	public PullToRefreshGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected View createRefreshableView(Context context, AttributeSet attrs) {
		return new RefreshableGridView(this, context, attrs);
	}

	public void updateEmptyView(View view) {
		addEmptyView(view);
		((RefreshableGridView) refreshableView).onViewClicked(view);
	}

	/** A pull left open for the former adapter ends with it. */
	public void onAdapterChanged() {
		onRefreshComplete();
	}
}
