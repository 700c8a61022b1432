/*
 * Handles a tap on an outbox row by reading the row position from the view's tag and posting to
 * the adapter's handler. An editable item sends message 3 with the position in arg1 and the item
 * in obj; an item still being published sends message 4 with a tip string.
 */
package com.mirovik.vku.view;

import android.os.Message;
import android.view.View;

import com.mirovik.video.R;
import com.mirovik.vku.data.AppLog;

class ItemClickListener implements android.view.View.OnClickListener{

  final OutboxAdapter owner;
  ItemClickListener(OutboxAdapter owner){
    this.owner =owner;
  }
  
  @Override
  public void onClick(View v) {
    Integer pos = (Integer) v.getTag();
    // Nothing is sent when the view has no position tag, the adapter has no item list, or the slot
    // holds null.
    if (pos != null && owner.items != null) {
      OutboxListItem uploadItem = (OutboxListItem) owner.items.get(pos.intValue());
      if (uploadItem != null) {
        // items in state 1 are still being published
        boolean editable = (uploadItem.displayState != 1);
        if (editable) {
          AppLog.debug("OutboxListAdapter", "onClick:" + uploadItem.item.imageIndex);

          Message msg = Message.obtain();
          msg.what = 3;
          msg.arg1 = pos.intValue();
          msg.obj = uploadItem;
          owner.handler.sendMessage(msg);
        } else {
          Message msg = Message.obtain();
          msg.what = 4;
          msg.obj = owner.context.getString(R.string.tip_publishing_video);
          owner.handler.sendMessage(msg);
        }
      }
    }
  }
}
