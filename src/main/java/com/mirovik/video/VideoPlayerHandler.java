/*
 * Runs the player's timed steps: code 2 updates progress and reschedules itself, 4 shows an error,
 * 3 starts playback and 1 hides the controller.
 */
package com.mirovik.video;

import android.os.Handler;
import android.os.Message;

class VideoPlayerHandler extends Handler {
    final VideoPlayer player;

    VideoPlayerHandler(VideoPlayer videoplayer) {
        player = videoplayer;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 2:
            int pos = player.updateProgress();
            if (!player.seeking && player.controllerShowing) {
                boolean playing = player.videoView.isPlaying();
                if (playing) {
                    // The delay lands the next tick on a whole second, e.g. pos 12345 gives 655
                    // ms. The loop stops while seeking, when the controller is hidden or when
                    // playback is paused.
                    sendMessageDelayed(obtainMessage(2), 1000 - pos % 1000);
                }
            }
            break;
        case 4:
            player.showError(msg.arg1);
            break;
        case 3:
            player.startPlayback(msg.arg1);
            break;
        case 1:
            player.hideController();
            break;
        }
    }
}
