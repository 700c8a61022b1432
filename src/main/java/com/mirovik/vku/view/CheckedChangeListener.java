/*
 * Keeps an outbox row's checked flag in step with its check box and tells the adapter's handler
 * with message 1, whose obj is the new Boolean state.
 */
package com.mirovik.vku.view;

import android.os.Message;
import android.widget.CompoundButton;

class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
  final OutboxAdapter owner;

  CheckedChangeListener(OutboxAdapter owner) {
    this.owner = owner;
  }

  @Override
  public void onCheckedChanged(CompoundButton btn, boolean isChecked) {
    // A button without an OutboxListItem tag is ignored, so the tag must be set when the row is
    // bound.
    OutboxListItem curItem = (OutboxListItem) btn.getTag();
    if (curItem != null) {
      curItem.checked = isChecked;
      Message msg = Message.obtain();
      msg.what = 1;
      msg.obj = isChecked;
      owner.handler.sendMessage(msg);
    }
  }
}
