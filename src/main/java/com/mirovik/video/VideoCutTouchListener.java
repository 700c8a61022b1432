/*
 * Pauses the cut preview on the first touch, clearing prepared so that a later play can resume
 * mid-range.
 */
package com.mirovik.video;

import android.view.MotionEvent;
import android.view.View;

class VideoCutTouchListener implements View.OnTouchListener {
    final VkuVideoCut cut;

    VideoCutTouchListener(VkuVideoCut c) {
        cut = c;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                cut.prepared = false;
                cut.pauseVideo();
                break;

        }
        // Returning true consumes every touch event, so the view's own touch handling never gets
        // them.
        return true;
    }
}
