/*
 * Jumps playback back, refreshes the progress display and calls showController(2000). The seek is
 * recorded only when both a tracker and a video id exist.
 */
package com.mirovik.video;

import android.view.View;

class RewindClickListener implements View.OnClickListener {
    final VideoPlayer player;

    RewindClickListener(VideoPlayer videoplayer) {
        player = videoplayer;
    }

    @Override
    public void onClick(View v) {
        int pos = player.videoView.getCurrentPosition();
        // Moves back 5000 ms, e.g. 12000 becomes 7000.
        pos -= 5000;
        player.videoView.seekTo(pos);
        player.updateProgress();
        player.showController(2000);
        if (player.tracker != null && player.videoId != null) {
            player.tracker.recordSeek(String.valueOf(player.videoId),
                    player.category);
        }
    }
}
