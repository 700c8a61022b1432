package com.mirovik.video;

import android.view.View;

class VideoCutPlayClickListener implements View.OnClickListener {
    final VkuVideoCut cut;

    VideoCutPlayClickListener(VkuVideoCut c) {
        cut = c;
    }

    @Override
    public void onClick(View v) {
        // Resumes from the current position when inside the range, otherwise replays the whole
        // range.
        int currentPosition = cut.videoView.getCurrentPosition();
        int left = (int) (cut.rangeView.getStart() * 1000);
        // getEnd() is used as a length and added to left, not as an end position.
        int rawDuration = (int) (cut.rangeView.getEnd() * 1000);
        int endPosition = left + rawDuration;
        // Needs more than 1000 ms of margin on each side; with left 2000 and length 4000 that
        // means 3000 to 5000 exclusive.
        boolean isDock = currentPosition > (left + 1000) && currentPosition < (endPosition - 1000);
        if (!cut.prepared && isDock) {
            cut.playRange(currentPosition, endPosition - currentPosition);
        } else {
            cut.playRange(left, rawDuration);
        }
    }
}
