/*
 * Jumps playback five seconds ahead, refreshes the progress display and shows the controller for
 * 2000 ms. It also records a seek when both a tracker and a video id exist.
 */
package com.mirovik.video;

import android.view.View;

//快进
class SeekForwardClickListener implements View.OnClickListener {
    final VideoPlayer player;

    SeekForwardClickListener(VideoPlayer p) {
        player = p;
    }

    @Override
    public void onClick(View v) {
        // The target is 5000 ms past the current position: at 12000 ms, playback seeks to 17000.
        int newPosition = player.videoView.getCurrentPosition() + 5000;
        player.videoView.seekTo(newPosition);
        player.updateProgress();
        player.showController(2000);

        if (player.tracker != null && player.videoId != null) {
            player.tracker.recordSeek(String.valueOf(player.videoId), player.category);
        }
    }
}
