/*
 * Toggles following of a user, or subscription of anything else, from the stream menu: it sends
 * the matching request, updates the button text and hides the menu.
 */
package com.mirovik.vku.view;

import android.view.View;
import android.widget.TextView;

import com.mirovik.video.R;
import com.mirovik.vku.data.AppLog;
import com.mirovik.vku.data.UserManager;

class FeedClickListener implements android.view.View.OnClickListener {
  final StreamMenu menu;

  FeedClickListener(StreamMenu menu) {
    this.menu = menu;
  }

  @Override
  public void onClick(View v) {
    AppLog.debug("StreamMenu", "feed");
    // Guests are stopped here, before any menu state is read.
    if (UserManager.reportOfflineIfGuest(menu.context)) {
      return;
    }

    // Without a property or a type the click does nothing.
    if (menu.streamProperty == null || menu.type == null) {
      return;
    }

    String tip;
    int flag = 0;
    // Type "user" goes through requestRelationChange; every other type goes through
    // requestFeedChange.
    if (menu.type.equals("user")) {
      // Subscribed 0 sends flag 1 and shows the cancel text; any other value, such as 1, sends
      // flag 0 and shows the follow text.
      if (menu.streamProperty.subscribed == 0) {
        tip = menu.context.getString(R.string.menu_follow_cancel);
        flag = 1;
      } else {
        tip = menu.context.getString(R.string.menu_follow);
        flag = 0;
      }
      menu.requestRelationChange(flag);
    } else {
      if (menu.streamProperty.subscribed == 0) {
        tip = menu.context.getString(R.string.menu_feed_cancel);
        flag = 1;
      } else {
        tip = menu.context.getString(R.string.menu_feed);
        flag = 0;
      }
      menu.requestFeedChange(flag);
    }
    TextView tvFeed = (TextView) menu.findViewById(R.id.txt_feed);
    tvFeed.setText(tip);
    tvFeed.invalidate();

    menu.hide(false);
  }
}
