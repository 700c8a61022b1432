/*
 * Any player error shows the video_open_failed toast, returns RESULT_CANCELED with an empty Intent
 * and closes the cut screen.
 */
package com.mirovik.video;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.widget.Toast;

class VideoCutErrorListener implements MediaPlayer.OnErrorListener {
    final VkuVideoCut cut;

    VideoCutErrorListener(VkuVideoCut c) {
        cut = c;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Toast.makeText(cut, R.string.video_open_failed, Toast.LENGTH_SHORT)
                .show();
        // 设置返回值
        Intent data = new Intent();
        cut.setResult(Activity.RESULT_CANCELED, data);
        cut.finish();
        // Returning true marks the error as handled, so MediaPlayer does not also call the
        // completion listener.
        return true;
    }
}
