/*
 * Turns the reply to a share request into a message for the stream menu's handler: 3 when the
 * error code is 0, otherwise 4 carrying the reply's error message, which StreamMenuHandler shows
 * as toasts.
 */
package com.mirovik.vku.view;

import android.os.Message;

import com.mirovik.vku.api.ErrorCodeMessageResponse;
import com.mirovik.vku.api.Transaction;
import com.mirovik.vku.api.TransactionListener;
import com.mirovik.vku.data.AppLog;

class ShareResponseHandler implements TransactionListener {
  final StreamMenuShareClickListener owner;

  ShareResponseHandler(StreamMenuShareClickListener owner) {
    this.owner = owner;
  }

  @Override
  public void onTransactionDone(Transaction transaction) {
    ErrorCodeMessageResponse rsp = (ErrorCodeMessageResponse) transaction
        .getResponse();
    if (rsp.errorCode == 0) {
      AppLog.debug("StreamMenu", "share succeed");
      owner.menu.handler.sendEmptyMessage(3);
    } else {
      AppLog.debug("StreamMenu", "share failed");
      Message msg = owner.menu.handler.obtainMessage(4, rsp.errorMsg);
      owner.menu.handler.sendMessage(msg);
    }
  }

  /**
   * Failed transactions post nothing, so no toast appears for them.
   */
  @Override
  public void onTransactionFailed(Transaction transaction, int errorCode) {
  }
}
