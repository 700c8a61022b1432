/*
 * Handles the reply to the stream menu's set-attention request by logging its error code when a
 * response is present.
 */
package com.mirovik.vku.view;

import com.mirovik.vku.api.ErrorCodeAckResponse;
import com.mirovik.vku.api.Transaction;
import com.mirovik.vku.api.TransactionListener;
import com.mirovik.vku.data.AppLog;

class AttentionResponseHandler implements TransactionListener {
  final StreamMenu menu;

  AttentionResponseHandler(StreamMenu menu) {
    this.menu = menu;
  }

  @Override
  public void onTransactionDone(Transaction transaction) {
    ErrorCodeAckResponse rsp = (ErrorCodeAckResponse) transaction
        .getResponse();
    if (rsp != null) {
      AppLog.debug("StreamMenu", "setAttention rsp.result:" + rsp.errorCode);
    }
  }

  /**
   * Failures are ignored, so the menu gets no signal when this request does not complete.
   */
  @Override
  public void onTransactionFailed(Transaction transaction, int errorCode) {
  }
}
