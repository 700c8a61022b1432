package com.mirovik.video;

import android.view.View;

import com.mirovik.vku.data.AppLog;

/**
 * Reports the seconds watched before leaving the player, but only when history and video id are
 * set.
 */
class BackButtonListener implements View.OnClickListener {
  final VideoPlayer player;

  BackButtonListener(VideoPlayer paramVideoPlayer)
  {
    player = paramVideoPlayer;
  }

  @Override
  public void onClick(View paramView)
  {
    AppLog.debug("VideoPlayer", "mBtnBack clicked");
    if ((this.player.playHistory != null) && (this.player.videoId != null))
    {
      // Elapsed milliseconds become whole seconds: 90500 gives 90.
      int i = (int)(System.currentTimeMillis() - this.player.startTime) / 1000;
      this.player.playHistory.reportPlayDuration(String.valueOf(this.player.videoId), this.player.category, i);
    }
    this.player.exitPlayer();
  }
}
