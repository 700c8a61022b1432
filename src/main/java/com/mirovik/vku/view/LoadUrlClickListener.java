/*
 * Starts the header's playback on click. While owner.launching stays true, repeat clicks do
 * nothing.
 */
package com.mirovik.vku.view;

import android.view.View;
import android.view.View.OnClickListener;

import com.mirovik.vku.data.AppLog;

class LoadUrlClickListener implements OnClickListener {
	LoadUrlClickListener(VideoHeader view) {owner = view;}
	public void onClick(View v) {
		AppLog.debug("VideoHeader", "load video url");
        if (!owner.launching) {
        	owner.launching = true;
        	owner.startPlayback();
        }
	}
	final VideoHeader owner;
}
