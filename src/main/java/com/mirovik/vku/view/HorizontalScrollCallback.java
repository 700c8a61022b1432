package com.mirovik.vku.view;

import android.view.View;

class HorizontalScrollCallback implements ItemSelectListener {
	HorizontalScrollCallback(HorizontalViewContainer view){owner = view;}

	public void onItemSelected(String label, View view) {
		// The view must be a HorizontalView; updatePull gives the offset to scroll to.
		int pos = ((HorizontalView)view).updatePull();
		// The label argument is ignored; the container's own label is scrolled.
		owner.scrollLabelTo(owner.label, pos);
	}

	final HorizontalViewContainer owner;
}
