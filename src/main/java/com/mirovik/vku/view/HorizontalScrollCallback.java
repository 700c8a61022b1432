package com.mirovik.vku.view;

import android.view.View;

class HorizontalScrollCallback implements ItemSelectListener {
	HorizontalScrollCallback(HorizontalViewContainer view){owner = view;}

	public void onItemSelected(String label, View view) {
		// The view must be a HorizontalView; getContentChildCount gives the offset to scroll to.
		int pos = ((HorizontalView)view).getContentChildCount();
		// The label argument is ignored; the container's own label is scrolled.
		owner.loadVideos(owner.label, pos);
	}

	final HorizontalViewContainer owner;
}
