/*
 * Fast-forward button handler that seeks 5000 ms past the current position, refreshes the progress
 * display and shows controls for 2000 ms; from 12000 ms it seeks to 17000 ms.
 */
package com.mirovik.video;

import android.view.View;

class SeekForwardListener implements View.OnClickListener {
    final VKuPickPoster poster;

    SeekForwardListener(VKuPickPoster vKuPickPoster) {
        this.poster = vKuPickPoster;
    }

    @Override
    public void onClick(View view) {
        int currentPosition = this.poster.videoView.getCurrentPosition() + 5000;
        this.poster.videoView.seekTo(currentPosition);
        this.poster.updateProgress();
        this.poster.showControls(2000);
    }
}
