/*
 * When playback of the selected range ends, marks the cut as prepared and posts message 4, which
 * pauses the video on the handler's thread.
 */
package com.mirovik.video;

import android.media.MediaPlayer;

import com.mirovik.vku.data.AppLog;

class VideoCutCompletionListener implements MediaPlayer.OnCompletionListener {
    final VkuVideoCut cut;

    VideoCutCompletionListener(VkuVideoCut c) {
        cut = c;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        AppLog.debug("VkuVideoCut", "onCompletion");
        cut.prepared = true;
        cut.progressHandler.sendEmptyMessage(4);
    }
}
