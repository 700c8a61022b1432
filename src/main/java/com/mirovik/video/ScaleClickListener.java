/*
 * Toggles scaling on click: a scaled player is fitted back to the display, otherwise the video's
 * aspect is applied, both from the stored video width and height.
 */
package com.mirovik.video;

import android.view.View;

import com.mirovik.vku.data.AppLog;

class ScaleClickListener
  implements View.OnClickListener
{
  final VideoPlayer player;

  ScaleClickListener(VideoPlayer player)
  {
    this.player = player;
  }

  @Override
  public void onClick(View view)
  {
    AppLog.debug("VideoPlayer", "scale video screen");
    if (this.player.scaled)
      this.player.fitViewToDisplay(this.player.videoWidth, this.player.videoHeight);
    else
      this.player.applyVideoAspect(this.player.videoWidth, this.player.videoHeight);
  }
}
