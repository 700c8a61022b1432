/*
 * On a click, logs a debug line and closes the SpaceShow activity by calling finish on it.
 */
package com.mirovik.video;

import android.view.View;

import com.mirovik.vku.data.AppLog;

class SpaceShowBackClickListener implements View.OnClickListener {
	final SpaceShow show;

	SpaceShowBackClickListener(SpaceShow show) {
		this.show = show;
	}

	@Override
	public void onClick(View view) {
		AppLog.debug("SpaceShow", "go back");
		this.show.finish();
	}
}
