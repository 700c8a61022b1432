/*
 * After the source is prepared, stores the frame size in reserved1 and reserved2, falling back to
 * videoWidth and videoHeight when either is 0. It then applies the aspect ratio and tells the
 * handler, as message 3, whether the source is local or network.
 */
package com.mirovik.video;

import android.media.MediaPlayer;
import android.os.Message;

import com.mirovik.vku.data.AppLog;

//视频准备就绪完成
class VideoPlayerPreparedListener implements MediaPlayer.OnPreparedListener {
    final VideoPlayer player;

    VideoPlayerPreparedListener(VideoPlayer p) {
        super();
        player = p;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        player.reserved1 = mp.getVideoWidth();
        player.reserved2 = mp.getVideoHeight();
        // Either dimension being 0 replaces both, so the aspect ratio always comes from one
        // consistent pair.
        if (player.reserved1 == 0 || player.reserved2 == 0) {
            player.reserved1 = player.videoWidth;
            player.reserved2 = player.videoHeight;
        }
        AppLog.debug("VideoPlayer", "onPrepared(w|h):" + player.reserved1 + "|" + player.reserved2);
        player.applyVideoAspect(player.reserved1, player.reserved2);

        // With no videoUri, no message 3 is sent at all.
        if (player.videoUri != null) {
            int videoType = 1;
            // A URI with a host, such as an http address, counts as type 2; a bare file path with
            // no host stays type 1.
            if (player.videoUri.getHost() != null) {
                // 网络视频
                videoType = 2;
            }
            Message msg = Message.obtain();
            msg.what = 3;
            msg.arg1 = videoType;
            player.handler.sendMessage(msg);
        }
    }
}
