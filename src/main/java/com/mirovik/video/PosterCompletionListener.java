/*
 * Playback-end listener for VKuPickPoster that posts message 4 with arg1 0 to its UI handler,
 * leaving all reaction to completion to that handler on its thread.
 */
package com.mirovik.video;

import android.media.MediaPlayer;
import android.os.Message;
import com.mirovik.vku.data.AppLog;

class PosterCompletionListener implements MediaPlayer.OnCompletionListener {
    final VKuPickPoster poster;

    PosterCompletionListener(VKuPickPoster vKuPickPoster) {
        this.poster = vKuPickPoster;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        AppLog.debug("VKuPickPoster", "onCompletion");
        Message message = Message.obtain();
        message.what = 4;
        message.arg1 = 0;
        this.poster.uiHandler.sendMessage(message);
    }
}
