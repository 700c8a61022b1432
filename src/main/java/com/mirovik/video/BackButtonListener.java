/*
 * Handles the back button: if a tracker and video id are set, it reports the elapsed seconds since
 * startTime for the video and category, then always exits the player.
 */
package com.mirovik.video;

import android.view.View;

import com.mirovik.vku.data.AppLog;

class BackButtonListener implements View.OnClickListener {
  final VideoPlayer player;

  BackButtonListener(VideoPlayer player)
  {
    this.player = player;
  }

  @Override
  public void onClick(View view)
  {
    AppLog.debug("VideoPlayer", "mBtnBack clicked");
    if ((this.player.tracker != null) && (this.player.videoId != null))
    {
      // Elapsed milliseconds become whole seconds, e.g. 65,400 ms gives 65.
      int seconds = (int)(System.currentTimeMillis() - this.player.startTime) / 1000;
      this.player.tracker.reportPlayDuration(this.player.videoId, this.player.category, seconds);
    }
    this.player.exitPlayer();
  }
}
