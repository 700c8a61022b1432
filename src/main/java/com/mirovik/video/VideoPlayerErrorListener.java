/*
 * Reports a player error as message 4 with arg1 1, the code completion uses with arg1 0. Returning
 * true keeps MediaPlayer from also calling the completion listener.
 */
package com.mirovik.video;

import android.media.MediaPlayer;
import android.os.Message;

import com.mirovik.vku.data.AppLog;

class VideoPlayerErrorListener implements MediaPlayer.OnErrorListener {
    final VideoPlayer player;

    VideoPlayerErrorListener(VideoPlayer p) {
        player = p;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        AppLog.debug("VideoPlayer", "onError(what|extra)" + what + " | " + extra);
        Message msg = Message.obtain();
        msg.what = 4;
        msg.arg1 = 1;
        player.handler.sendMessage(msg);
        return true;
    }
}
