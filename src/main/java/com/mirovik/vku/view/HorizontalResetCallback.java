/*
 * For any item selection, reloads the container's current label from offset 0. The label and view
 * passed in are ignored.
 */
package com.mirovik.vku.view;

import android.view.View;

class HorizontalResetCallback implements ItemSelectListener {
	HorizontalResetCallback(HorizontalViewContainer view){owner = view;}

	public void onItemSelected(String label, View view) {
		owner.loadVideos(owner.label, 0);
	}

	final HorizontalViewContainer owner;
}
