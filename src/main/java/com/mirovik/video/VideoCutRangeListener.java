/*
 * Turns drags on the range view into preview requests. Each callback stores a start in scale and
 * posts message 3, which plays one second from scale×1000 ms; the length is only logged.
 */
package com.mirovik.video;

import android.util.Log;

import com.mirovik.vku.view.OnDragListener;

class VideoCutRangeListener implements OnDragListener {
    final VkuVideoCut cut;

    VideoCutRangeListener(VkuVideoCut c) {
        cut = c;
    }

    @Override
    public void onDragStart(float start, float length) {
        Log.d("VkuVideoCut", "position = " + start);
        Log.d("VkuVideoCut", "length = " + length);
        cut.scale = start;
        cut.progressHandler.sendEmptyMessage(3);
    }

    @Override
    public void onDragMove(float start, float length) {
        Log.d("VkuVideoCut", "position = " + start);
        Log.d("VkuVideoCut", "length = " + length);
        // During a move the stored value is one less than start: a start of 3.0 gives scale 2.0
        // and playback from 2000 ms. Start and end drags use start unchanged.
        cut.scale = start - 1.0F;
        cut.progressHandler.sendEmptyMessage(3);
    }

    @Override
    public void onDragEnd(float start, float length) {
        Log.d("VkuVideoCut", "position = " + start);
        Log.d("VkuVideoCut", "length = " + length);
        cut.scale = start;
        cut.progressHandler.sendEmptyMessage(3);
    }
}
