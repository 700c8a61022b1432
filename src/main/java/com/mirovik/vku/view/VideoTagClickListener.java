/*
 * Opens the video show for a tapped item by passing the view's ResultHolder tag to the container's
 * openVideoShow.
 */
package com.mirovik.vku.view;

import android.view.View;
import android.view.View.OnClickListener;

import com.mirovik.vku.data.AppLog;
import com.mirovik.vku.data.ResultHolder;

class VideoTagClickListener implements OnClickListener {
	VideoTagClickListener(HorizontalViewContainer view) {owner = view;}
	public void onClick(View v) {
		AppLog.debug("HorizontalViewContainer", "goto VideoShow");
		// The clicked view's tag must be a ResultHolder, or the cast throws.
		ResultHolder holder = (ResultHolder)v.getTag();
		owner.openVideoShow(holder);
	}
	
	final HorizontalViewContainer owner;
}
