/*
 * After the source is prepared, stores its frame width in rangeStart and its height in rangeEnd,
 * then resizes the view. It then posts message 1 so the handler checks the duration and sizes the
 * range view.
 */
package com.mirovik.video;

import android.media.MediaPlayer;

import com.mirovik.vku.data.AppLog;

class VideoCutPreparedListener implements MediaPlayer.OnPreparedListener {
    final VkuVideoCut cut;

    VideoCutPreparedListener(VkuVideoCut c) {
        cut = c;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        cut.rangeStart = mp.getVideoWidth();
        cut.rangeEnd = mp.getVideoHeight();
        // If either dimension is 0, both are replaced with targetWidth and targetHeight, which
        // keeps the pair consistent.
        if (cut.rangeStart == 0 || cut.rangeEnd == 0) {
            cut.rangeStart = cut.targetWidth;
            cut.rangeEnd = cut.targetHeight;
        }
        AppLog.debug("VkuVideoCut", "onPrepared(w|h):" + cut.rangeStart + "|"
                + cut.rangeEnd);
        cut.adjustVideoSize(cut.rangeStart, cut.rangeEnd);

        cut.progressHandler.sendEmptyMessage(1);
    }
}
