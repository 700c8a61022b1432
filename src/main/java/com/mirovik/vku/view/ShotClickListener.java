/*
 * Starts the VideoShot activity from the stream menu, then hides the menu.
 */
package com.mirovik.vku.view;

import android.content.Intent;
import android.view.View;

import com.mirovik.video.VideoShot;
import com.mirovik.vku.data.AppLog;

class ShotClickListener implements android.view.View.OnClickListener {
  final StreamMenu menu;
  ShotClickListener(StreamMenu menu){
    this.menu = menu;
  }
  
  @Override
  public void onClick(View v) {
    AppLog.debug("StreamMenu", "shot");
    Intent intent = new Intent(menu.context, VideoShot.class);
    // With a stream property, its name is passed as a one-element publish_label array; otherwise
    // no label extra is added.
    if (menu.streamProperty != null)
      intent.putExtra("publish_label", new String[] { menu.streamProperty.name });
    menu.context.startActivity(intent);
    menu.hide(false);
  }
}
