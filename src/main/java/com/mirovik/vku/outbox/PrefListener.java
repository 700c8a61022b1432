/*
 * Reacts only to the wifi_only preference: it resumes a paused outbox that canWork now allows, and
 * pauses a running one that canWork now forbids.
 */
package com.mirovik.vku.outbox;

import android.content.SharedPreferences;

class PrefListener implements SharedPreferences.OnSharedPreferenceChangeListener {
	
	final VKuOutBox outBox;
	
	PrefListener(VKuOutBox outBox) {
		this.outBox = outBox;
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
		if (key.equals("wifi_only")) {
			if (outBox.paused
					&& VKuOutBox.canWork(outBox.context)) {
				outBox.resume();
			} else if (!outBox.paused
					&& !VKuOutBox.canWork(outBox.context)) {
				outBox.pause();
			}
		}
	}

}
