/*
 * Runs stream menu results on the handler's thread: messages 1 and 2 go to handleResult, 3 shows
 * the share-success toast, and 4 shows the String in obj as a toast.
 */
package com.mirovik.vku.view;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.mirovik.video.R;

class StreamMenuHandler extends Handler {
  final StreamMenu menu;

  StreamMenuHandler(StreamMenu menu) {
    this.menu = menu;
  }

  @Override
  public void handleMessage(Message msg) {

    switch (msg.what) {
    case 1:
    case 2:
      menu.handleResult(msg);
      break;
    case 3:
      Toast.makeText(menu.context, R.string.tip_sns_share_succeed,
          Toast.LENGTH_SHORT).show();
      break;
    case 4:
      // For message 4, obj must be a String, as ShareResponseHandler sends it.
      String errorMsg = (String) msg.obj;
      Toast.makeText(menu.context, errorMsg, Toast.LENGTH_SHORT).show();
      break;
    default:
      break;
    }
  }
}
