package com.mirovik.vku.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Pull-to-refresh around an EmptyViewListView; the list's empty view is placed here in its stead.
 */
public class PullToRefreshListView extends PullToRefreshBase {

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected View createRefreshableView(Context context, AttributeSet attrs) {
		return new EmptyViewListView(this, context, attrs);
	}

	public void setEmptyView(View view) {
		addEmptyView(view);
		((EmptyViewListView) refreshableView).onViewClicked(view);
	}
}
