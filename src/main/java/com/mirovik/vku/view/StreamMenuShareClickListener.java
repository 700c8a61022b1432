package com.mirovik.vku.view;

import android.view.View;

import com.mirovik.vku.data.AppLog;
import com.mirovik.vku.data.UserManager;
import com.mirovik.vku.data.VkuUtils;

class StreamMenuShareClickListener implements android.view.View.OnClickListener {
  final StreamMenu menu;
  StreamMenuShareClickListener(StreamMenu menu){
    this.menu = menu;
  }
  
  @Override
  public void onClick(View v) {
    AppLog.debug("StreamMenu", "share");
    // Guests get the offline report instead of the dialog; tag and type are read from the menu
    // when the request is built.
    if (!UserManager.reportOfflineIfGuest(menu.context)) {
      VkuUtils.createShareDialog(menu.context, new ShareDataProvider(this), new ShareResponseHandler(this)).show();
    }
  }
}
