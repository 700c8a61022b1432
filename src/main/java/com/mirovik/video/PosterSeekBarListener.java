/*
 * Seek bar handler for VKuPickPoster: user drags seek the video and update the position text,
 * while touch start and end set isSeeking and pause or resume progress updates by removing and
 * re-sending message 2.
 */
package com.mirovik.video;

import android.widget.SeekBar;

class PosterSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final VKuPickPoster poster;

    PosterSeekBarListener(VKuPickPoster vKuPickPoster) {
        this.poster = vKuPickPoster;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Programmatic progress changes, and changes made after playback has stopped, are ignored.
        if (fromUser && !this.poster.playbackStopped) {
            // the seek bar ranges over 0..1000
            int duration = (int) ((((long) this.poster.videoView.getDuration()) * ((long) progress)) / 1000);
            this.poster.videoView.seekTo(duration);
            if (this.poster.positionText != null) {
                this.poster.positionText.setText(this.poster.formatTime(duration));
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Controls stay up for 3600000 ms, one hour, while dragging; release shortens this to 2000
        // ms.
        this.poster.showControls(3600000);
        this.poster.isSeeking = true;
        this.poster.uiHandler.removeMessages(2);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        this.poster.isSeeking = false;
        this.poster.updateProgress();
        this.poster.updatePlayPauseIcon();
        this.poster.showControls(2000);
        this.poster.uiHandler.sendEmptyMessage(2);
    }
}
