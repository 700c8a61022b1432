/*
 * Plays the selected range, or resumes from the current position when playback was interrupted
 * well inside the range.
 */
package com.mirovik.video;

import android.view.View;

class VideoCutPlayClickListener implements View.OnClickListener {
    final VkuVideoCut cut;

    VideoCutPlayClickListener(VkuVideoCut c) {
        cut = c;
    }

    @Override
    public void onClick(View v) {
        int currentPosition = cut.videoView.getCurrentPosition();
        int left = (int) (cut.rangeView.getStartSeconds() * 1000);
        // The span is a length and is added to left to give the end position.
        int rawDuration = (int) (cut.rangeView.getSpanSeconds() * 1000);
        int endPosition = left + rawDuration;
        // The current position must be more than a second inside both ends. With left 2000 and
        // span 10000 the end is 12000: a current position of 5000 plays 5000 for 7000 ms, and 2500
        // restarts at 2000 for 10000 ms.
        boolean isDock = currentPosition > (left + 1000) && currentPosition < (endPosition - 1000);
        // prepared, set by completion or by the code 4 pause, forces a restart from the left edge
        // even when the position is mid-range.
        if (!cut.prepared && isDock) {
            cut.playRange(currentPosition, endPosition - currentPosition);
        } else {
            cut.playRange(left, rawDuration);
        }
    }
}
