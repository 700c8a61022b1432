/*
 * At the end of playback, posts message 4 with arg1 0 to the player's handler; the error listener
 * uses the same code with arg1 1. With a tracker and video id present, it also records the play
 * end.
 */
package com.mirovik.video;

import android.media.MediaPlayer;
import android.os.Message;

import com.mirovik.vku.data.AppLog;

//视频播放完成
class VideoPlayerCompletionListener implements MediaPlayer.OnCompletionListener {
    final VideoPlayer player;

    VideoPlayerCompletionListener(VideoPlayer p) {
        player = p;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        AppLog.debug("VideoPlayer", "onCompletion");

        Message msg = Message.obtain();
        msg.what = 4;
        msg.arg1 = 0;
        player.handler.sendMessage(msg);

        if (player.tracker != null && player.videoId != null && mp != null) {
            // The duration is reported in whole seconds, truncated: 95800 ms is recorded as 95.
            player.tracker.recordPlayEnd(String.valueOf(player.videoId), player.category, mp.getDuration() / 1000);
        }
    }
}
