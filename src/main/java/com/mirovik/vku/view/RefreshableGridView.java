/*
 * A GridView used inside PullToRefreshGridView that passes empty-view changes on to that
 * container.
 */
package com.mirovik.vku.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.View;
import android.widget.GridView;

class RefreshableGridView extends GridView
        implements ViewClickAction
{
    final PullToRefreshGridView pullToRefreshGridView;

    public RefreshableGridView(final PullToRefreshGridView pullToRefreshGridView, Context context,
            AttributeSet attrs)
    {
        super(context, attrs);
        this.pullToRefreshGridView = pullToRefreshGridView;
    }

    @Override
    public void onViewClicked(View view)
    {
        // This is the one route to GridView's own setEmptyView, because the public override below
        // redirects ordinary calls.
        super.setEmptyView(view);
    }

    @Override
    public ContextMenu.ContextMenuInfo getContextMenuInfo()
    {
        // The override widens the protected View method to public, so code outside the view
        // hierarchy can call it.
        return super.getContextMenuInfo();
    }

    @Override
    public void setEmptyView(View emptyView)
    {
        // Calls go to the container instead of setting the grid's empty view directly.
        this.pullToRefreshGridView.updateEmptyView(emptyView);
    }

}
