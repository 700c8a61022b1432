/*
 * Lets the user seek with the seek bar. Starting a drag stops the progress loop by removing
 * message 2, each user move seeks and updates the time text, and releasing restarts the loop by
 * sending message 2.
 */
package com.mirovik.video;

import android.widget.SeekBar;

class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final VideoPlayer player;

    SeekBarListener(VideoPlayer videoplayer) {
        player = videoplayer;
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        if (fromUser) {
            // Progress is taken as thousandths of the duration, e.g. 200000 ms at progress 250
            // gives 50000; the long product keeps the multiplication from overflowing int.
            long newposition = ((long) player.videoView.getDuration() * (long) progress) / 1000;
            player.videoView.seekTo((int) newposition);
            if (player.currentPositionText != null) {
                player.currentPositionText.setText(player.formatTime((int) newposition));
            }
            if (player.tracker != null && player.videoId != null) {
                player.tracker.recordSeek(String.valueOf(player.videoId),
                        player.category);
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
        player.showController(0x36ee80);
        player.seeking = true;
        player.handler.removeMessages(2);
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
        player.seeking = false;
        player.updateProgress();
        player.updatePlayIcon();
        player.showController(2000);
        player.handler.sendEmptyMessage(2);
    }
}
