/*
 * Player error listener that logs the what and extra codes and posts message 5 with arg1 1 to
 * VKuPickPoster's UI handler.
 */
package com.mirovik.video;

import android.media.MediaPlayer;
import android.os.Message;
import com.mirovik.vku.data.AppLog;

class PosterErrorListener implements MediaPlayer.OnErrorListener {
    final VKuPickPoster poster;

    PosterErrorListener(VKuPickPoster vKuPickPoster) {
        this.poster = vKuPickPoster;
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        AppLog.debug("VKuPickPoster", "onError(what|extra)" + what + " | " + extra);
        Message message = Message.obtain();
        message.what = 5;
        message.arg1 = 1;
        this.poster.uiHandler.sendMessage(message);
        // Returning true marks the error as handled, so MediaPlayer does not go on to call the
        // completion listener as well.
        return true;
    }
}
