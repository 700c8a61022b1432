/*
 * Closes the VideoShow activity when the bound view is clicked.
 */
package com.mirovik.video;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
	
	final VideoShow videoShow;
	FinishClickListener(VideoShow videoShow) {
		this.videoShow = videoShow;
	}
	@Override
	public void onClick(View v) {
		videoShow.finish();
	}

}
