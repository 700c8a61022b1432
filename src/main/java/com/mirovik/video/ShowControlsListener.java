/*
 * On click, toggles play/pause, then shows the player's controller with the argument 2000.
 */
package com.mirovik.video;

import android.view.View;

class ShowControlsListener
  implements View.OnClickListener
{
  final VideoPlayer player;

  ShowControlsListener(VideoPlayer player)
  {
    this.player = player;
  }

  @Override
  public void onClick(View view)
  {
    this.player.togglePlayPause();
    this.player.showController(2000);
  }
}
