/*
 * ListView that forwards setEmptyView to its PullToRefreshListView owner, while onViewClicked
 * still reaches ListView's own setEmptyView.
 */
package com.mirovik.vku.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.View;
import android.widget.ListView;

// EmptyView context aware listview
class EmptyViewListView extends ListView implements ViewClickAction {
    final PullToRefreshListView owner;

    public EmptyViewListView(PullToRefreshListView owner, Context arg0, AttributeSet arg1) {
        super(arg0, arg1);
        this.owner = owner;
    }

    @Override
    public void onViewClicked(View v) {
        // This is the only path here to ListView's own empty view.
        super.setEmptyView(v);
    }

    @Override
    public ContextMenu.ContextMenuInfo getContextMenuInfo() {
        return super.getContextMenuInfo();
    }

    @Override
    public void setEmptyView(View v) {
        // The view goes to the owner instead of this list.
        owner.setEmptyView(v);
    }

}
