/*
 * Empties list rows as they enter the scrap heap, so a recycled row comes back with no child views
 * from its earlier use.
 */
package com.mirovik.video;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

class StreamRecyclerListener implements AbsListView.RecyclerListener 
{
	final StreamContainer stream;
	StreamRecyclerListener( StreamContainer stream )
	{
		this.stream = stream;
	}
	
	//当有view进入recycle时, 清空填入的view
	@Override
	public void onMovedToScrapHeap(View view) {
		
		// Rows that are not ViewGroups are left as they are.
		if ( view instanceof ViewGroup )
		{
			((ViewGroup)view).removeAllViews();
		}
	}
}
