/*
 * Runs when the poster video is prepared: it records the video size, falls back to the poster's
 * default size when the player reports zero for either side, resizes the view through
 * adjustVideoSize, and tells the UI handler whether the source is remote or local.
 */
package com.mirovik.video;

import android.media.MediaPlayer;
import android.os.Message;
import com.mirovik.vku.data.AppLog;

class PosterPreparedListener implements MediaPlayer.OnPreparedListener {
    final VKuPickPoster poster;

    PosterPreparedListener(VKuPickPoster vKuPickPoster) {
        this.poster = vKuPickPoster;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        this.poster.videoWidth = mediaPlayer.getVideoWidth();
        this.poster.videoHeight = mediaPlayer.getVideoHeight();
        // The player reports zero when the size is not yet known; both sides are replaced
        // together, so 0x480 becomes defaultWidth x defaultHeight rather than a mixed size.
        if (this.poster.videoWidth == 0 || this.poster.videoHeight == 0) {
            this.poster.videoWidth = this.poster.defaultWidth;
            this.poster.videoHeight = this.poster.defaultHeight;
        }
        AppLog.debug("VKuPickPoster", "onPrepared(w|h):" + this.poster.videoWidth + "|" + this.poster.videoHeight);
        // Sizing happens before message 3 is posted, so the handler sees the final dimensions.
        this.poster.adjustVideoSize(this.poster.videoWidth, this.poster.videoHeight);
        if (this.poster.videoUri != null) {
            int source;
            // a uri with a host is remote, otherwise local
            if (this.poster.videoUri.getHost() != null) {
                source = 2;
            } else {
                source = 1;
            }
            // Message 3 carries the source in arg1: 2 remote, 1 local. Nothing is sent when videoUri
            // is null.
            Message message = Message.obtain();
            message.what = 3;
            message.arg1 = source;
            this.poster.uiHandler.sendMessage(message);
        }
    }
}
