/*
 * Opens the video show for the menu's current tag with the topic list from its data source, then
 * hides the menu; without a data source the click does nothing.
 */
package com.mirovik.vku.view;

import android.view.View;

import com.mirovik.vku.data.AppLog;
import com.mirovik.vku.data.ResultHolder;

import java.util.ArrayList;

class TopicClickListener implements android.view.View.OnClickListener {
  final StreamMenu menu;
  
  TopicClickListener(StreamMenu menu){
    this.menu = menu;
  }
  
  @Override
  public void onClick(View v) {
    AppLog.debug("StreamMenu", "topic");
    if (menu.menuDataSource != null) {
      ArrayList topicList = menu.menuDataSource.getVideoSetList(menu.tag);
      ResultHolder holder = new ResultHolder(-1, // index
          topicList,
          menu.tag, // word
          menu.type); // type
      menu.openVideoShow(holder);
      menu.hide(false);
    }
  }
}
