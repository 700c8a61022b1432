/*
 * Dispatches VideoShow messages: what 1 and 2 pass the whole message to broadcastActionResult,
 * what 3 shows the error in arg1, and all others are dropped.
 */
package com.mirovik.video;

import android.os.Handler;
import android.os.Message;

class VideoShowHandler extends Handler {

	final VideoShow videoShow;
	VideoShowHandler(VideoShow videoShow) {
		this.videoShow = videoShow;
	}
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
		case 2:
			videoShow.broadcastActionResult(msg);
			break;
		case 3:
			videoShow.showError(msg.arg1);
			break;
		}

	}

}
