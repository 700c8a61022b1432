package com.mirovik.video;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * Cancels the cut: sets RESULT_CANCELED and stops playback.
 */
class VideoCutCancelClickListener implements View.OnClickListener {
    final VkuVideoCut cut;

    /**
     * The empty Intent gives the caller a result with no extras; setResult comes before finish so
     * the result is in place when the screen closes.
     */
    VideoCutCancelClickListener(VkuVideoCut c) {
        cut = c;
    }

    @Override
    public void onClick(View v) {
        // 设置返回值
        Intent data = new Intent();
        cut.setResult(Activity.RESULT_CANCELED, data);
        // Setting finished before stopPlayback makes the handler's code 4 leave prepared unchanged
        // once playback has been torn down.
        if (cut.videoView != null) {
            cut.finished = true;
            cut.videoView.stopPlayback();
        }
        cut.finish();
    }
}
