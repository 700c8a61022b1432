package com.mirovik.video;

import android.view.View;

class ShowControlsListener
  implements View.OnClickListener
{
  final VideoPlayer player;

  ShowControlsListener(VideoPlayer paramVideoPlayer)
  {
    player = paramVideoPlayer;
  }

  /**
   * A click toggles play/pause, then brings up the controller.
   */
  @Override
  public void onClick(View paramView)
  {
    this.player.togglePlayPause();
    this.player.showController(2000);
  }
}
